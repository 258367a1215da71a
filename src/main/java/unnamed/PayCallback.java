/*
 * Four purchase outcomes: bought, already owned, billing service lost, or failed with a message.
 */
package unnamed;

/**
 * Receives the outcome of a purchase flow started through PlayBillingManager.launchPurchaseFlow.
 */
public interface PayCallback {
    void onSuccess(String sku);

    void onAlreadyOwned(String sku);

    void onServiceDisconnected();

    void onFailure(String message);
}

/*
 * Has one callback per kind of entitlement; the ad-removal callback also names the product.
 */
package unnamed;

/**
 * Receives entitlement changes from PlayBillingManager (ad removal and VIP).
 */
public interface EntitlementListener {
    void onRemoveAdChanged(String sku, boolean active);

    void onVipChanged(boolean active);
}

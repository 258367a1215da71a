/*
 * Connects to Google Play Billing, loads product details and owned purchases, acknowledges
 * purchases and reports ad-removal and VIP entitlements to a listener. A single shared instance
 * comes from getInstance. initialize must run first because it creates the billing client.
 * setListener2 must run before any purchase is processed because the listener is a lateinit field.
 * Once the connection is set up, onBillingSetupFinished queries product details into the three
 * SkuDetails fields and queries owned purchases, which pass through processPurchases to
 * acknowledgement and then to the listener. A purchase started by launchPurchaseFlow comes back
 * through onPurchasesUpdated, which both processes it and reports to the stored PayCallback.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ixvoro.doodle.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PlayBillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @Volatile
        private var instance: PlayBillingManager? = null

        /**
         * Double-checked locking: the unlocked read of the volatile field returns an existing
         * instance without locking. The second read inside synchronized stops two threads that
         * both saw null from each creating an instance.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: PlayBillingManager().also { instance = it }
            }
    }

    /**
     * These lists decide routing. nonConsumableSkus and subscriptionSkus are the products whose
     * details onBillingSetupFinished requests. consumableSkus decides in processPurchases which
     * purchases are consumed rather than acknowledged; it is empty, so every kept purchase is
     * treated as non-consumable.
     */
    object SkuIds {
        // One time purchases
        val REMOVE_AD = "remove_ad"

        // Subscription
        val VIP_MONTH = "vip_month"
        val VIP_WEEK = "vip_week"

        // Consumables
        val consumableSkus = listOf<String>()

        // Non-consumables
        val nonConsumableSkus = listOf(REMOVE_AD)

        // Subscriptions
        val subscriptionSkus = listOf(VIP_MONTH, VIP_WEEK)
    }

    /**
     * Assigned in initialize; any method that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    private lateinit var context: Context

    /**
     * Filled by querySkuDetails once details arrive and null until then, so callers of the getters
     * must handle null before passing a value to launchPurchaseFlow.
     */
    private var removeAdSkuDetails: SkuDetails? = null
    private var monthSkuDetails: SkuDetails? = null
    private var weekSkuDetails: SkuDetails? = null

    /**
     * Must be set through setListener2 before purchases are processed, because
     * disburseNonConsumableEntitlement and processPurchases call it directly.
     */
    private lateinit var listener: EntitlementListener
    /**
     * Set by launchPurchaseFlow and kept until the next launch; while it is null,
     * onPurchasesUpdated reports to no one.
     */
    private var payCallback: PayCallback? = null

    /**
     * Passes true so the outcome is shown as a restore toast, unlike the silent queries made after
     * setup or after an already-owned response.
     */
    fun refreshPurchases() {
        queryAllPurchases(true)
    }

    fun setMonthSkuDetails(monthSkuDetails: SkuDetails?) {
        this.monthSkuDetails = monthSkuDetails
    }

    fun setListener2(listener: EntitlementListener) {
        this.listener = listener
    }

    fun setRemoveAdSkuDetails(removeAdSkuDetails: SkuDetails?) {
        this.removeAdSkuDetails = removeAdSkuDetails
    }

    fun setWeekSkuDetails(weekSkuDetails: SkuDetails?) {
        this.weekSkuDetails = weekSkuDetails
    }

    fun initialize(context: Context) {
        this.context = context

        // The client's purchase listener is this object, so purchase results arrive in
        // onPurchasesUpdated; enablePendingPurchases lets PENDING purchases be delivered, which
        // processPurchases does not grant.
        playStoreBillingClient = BillingClient
            .newBuilder(this.context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        reconnectIfNeeded()
    }


    fun acknowledgeNonConsumablePurchases(nonConsumablePurchases: List<Purchase>) {
        nonConsumablePurchases.forEach { purchase ->
            val params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // Each purchase is acknowledged in its own asynchronous call; only an OK response
            // leads to disbursing its entitlement, and any other response leaves that purchase
            // ungranted.
            playStoreBillingClient.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    disburseNonConsumableEntitlement(purchase)
                } else {
                    "acknowledgeNonConsumablePurchasesAsync response is ${result.debugMessage}  ${result.responseCode}"
                }
            }
        }
    }

    /**
     * Starts a connection if the billing client is not ready.
     * Returns true if it started a connection attempt; false otherwise.
     */
    fun reconnectIfNeeded() = if (!playStoreBillingClient.isReady) {
        // The outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected on
        // this object, so true only means that an attempt started.
        playStoreBillingClient.startConnection(this)
        true
    } else {
        false
    }

    fun disburseConsumableEntitlements(purchase: Purchase) =
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
        }

    /**
     * Runs on the Default dispatcher, so the listener is called off the main thread. Example: a
     * purchase with sku vip_week matches the second branch and calls onVipChanged(true); a SKU
     * matching neither branch is ignored.
     */
    fun disburseNonConsumableEntitlement(purchase: Purchase) =
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            "disburseNonConsumableEntitlement: ${purchase.sku}"

            when (purchase.sku) {
                SkuIds.REMOVE_AD -> {
                    listener.onRemoveAdChanged(purchase.sku, true)
                }

                in listOf<String>(
                    SkuIds.VIP_MONTH,
                    SkuIds.VIP_WEEK
                ) -> {
                    listener.onVipChanged(true)
                }
            }
        }

    fun endConnection() {
        playStoreBillingClient.endConnection()
    }

    fun getMonthSkuDetails(): SkuDetails? {
        return monthSkuDetails
    }

    fun getRemoveAdSkuDetails(): SkuDetails? {
        return removeAdSkuDetails
    }

    fun getWeekSkuDetails(): SkuDetails? {
        return weekSkuDetails
    }

    /**
     * Starts a new connection at once; if it succeeds, onBillingSetupFinished repeats the detail
     * and purchase queries.
     */
    override fun onBillingServiceDisconnected() {
        reconnectIfNeeded()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {

            // Details for both product types are requested so the SkuDetails fields get filled;
            // the purchase query passes false so no toast appears at start-up.
            BillingClient.BillingResponseCode.OK -> {
                querySkuDetails(BillingClient.SkuType.INAPP, SkuIds.nonConsumableSkus)
                querySkuDetails(BillingClient.SkuType.SUBS, SkuIds.subscriptionSkus)
                queryAllPurchases(false)
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                billingResult.debugMessage
            }

            else -> {
                billingResult.debugMessage
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let {
                    processPurchases(purchases.toSet(), false)
                    // Only the first purchase's SKU is reported to the callback, even if the list
                    // holds several.
                    payCallback?.onSuccess(purchases.first().sku)
                }

            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                billingResult.debugMessage
                // An already-owned response re-queries all owned purchases so the entitlement is
                // granted from the purchase already on record.
                queryAllPurchases(false)
                purchases?.let {
                    payCallback?.onAlreadyOwned(purchases.first().sku)
                }

            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                reconnectIfNeeded()
                payCallback?.onServiceDisconnected()

            }
            else -> {
                billingResult.debugMessage
                payCallback?.onFailure(billingResult.debugMessage)

            }
        }
    }

    /**
     * Consumes each purchase asynchronously and calls disburseConsumableEntitlements on OK.
     * Because consumableSkus is empty, processPurchases always passes an empty list here.
     */
    fun consumeConsumablePurchases(consumablePurchases: List<Purchase>) {
        consumablePurchases.forEach { purchase ->
            "handleConsumablePurchasesAsync foreach it is $purchase"

            val params =  ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            playStoreBillingClient.consumeAsync(params) { billingResult, _ ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // Handle the success of the consume operation.
                        disburseConsumableEntitlements(purchase)
                    }
                    else -> billingResult.debugMessage
                }
            }
        }

    }

    /**
     * Passes the purchase's raw JSON and signature, with the key from
     * SignatureVerifier.getPublicKey, to SignatureVerifier.verifyPurchase; processPurchases drops
     * any purchase for which this returns false.
     */
    fun verifyPurchaseSignature(purchase: Purchase): Boolean {
        return SignatureVerifier.verifyPurchase(SignatureVerifier.getPublicKey(), purchase.originalJson, purchase.signature)
    }

    /**
     * Returns true if the billing client supports subscriptions.
     */
     fun isSubscriptionSupported2(): Boolean {
        val featureSupported = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // Only OK counts as support. A disconnected service starts a reconnect and returns false
        // for now, so queryAllPurchases then skips subscription purchases on that call.
        return when(featureSupported.responseCode) {
            BillingClient.BillingResponseCode.OK -> true
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                reconnectIfNeeded()
                false
            }
            else -> {
                "isSubscriptionSupported() error: ${featureSupported.debugMessage}"
                false
            }
        }
    }

    /**
     * The callback is stored before the flow launches because the result comes back later through
     * onPurchasesUpdated, not from this call.
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails,payCallback: PayCallback) {
        this.payCallback = payCallback
        val flowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        playStoreBillingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Keeps the purchased, correctly signed and auto-renewing purchases, consumes the consumables
     * and acknowledges the non-consumables, which then get their entitlements disbursed.
     */
    fun processPurchases(purchasesSet: Set<Purchase>, showToast: Boolean) = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch{
        // Sized to the input because at most every purchase is kept.
        val validPurchases = HashSet<Purchase>(purchasesSet.size)

        "processPurchases newBatch content $purchasesSet"

        purchasesSet.forEach { purchase ->
            when(purchase.purchaseState) {
                // A purchase is kept only if it is PURCHASED, passes verifyPurchaseSignature and
                // is auto-renewing; PENDING and other states are left out of this batch.
                Purchase.PurchaseState.PURCHASED -> {
                    if (verifyPurchaseSignature(purchase)) {
                        if (purchase.isAutoRenewing) validPurchases.add(purchase)
                    }
                }

                Purchase.PurchaseState.PENDING -> {
                    "Received a pending purchase of SKU: ${purchase.sku}"
                }

                else -> {}
            }
        }
        // Filter purchases into consumables and non-consumables

        val (consumables, nonConsumables) = validPurchases.partition { purchase ->
            SkuIds.consumableSkus.contains(purchase.sku)
        }

        "processPurchases consumables content $consumables"
        "processPurchases non-consumables content $nonConsumables"

        // Without any valid non-consumable or subscription the entitlements are revoked.
        if (nonConsumables.isEmpty()){
            // Both entitlements are cleared whenever no purchase in the batch was kept. For
            // example, a query that finds no purchases at all reaches this point and calls
            // onVipChanged(false) and onRemoveAdChanged(..., false).
            listener.onVipChanged(false)
            listener.onRemoveAdChanged("", false)
        }

        // Consumption and acknowledgement return at once and finish in callbacks, so any grant
        // from them comes after the revocation above.
        consumeConsumablePurchases(consumables)
        acknowledgeNonConsumablePurchases(nonConsumables)

        if(showToast) {
            // Toasts are shown from the Main dispatcher because this coroutine runs on Default;
            // the message only says whether any purchase was kept, not which one.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                if(nonConsumables.isNotEmpty()) {
                    ToastUtils.show(R.string.restore_vip_success)
                } else {
                    ToastUtils.show(R.string.restore_vip_failed)
                }
            }
        }

    }

    /**
     * queryPurchases returns its results directly, so both product types are gathered into one set
     * before a single processPurchases call. Revocation therefore depends on subscriptions and
     * one-time purchases together.
     */
    fun queryAllPurchases(showToast: Boolean) {
        val purchaseSet = HashSet<Purchase>()
        val responseInapp =
            playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)

        responseInapp.purchasesList?.size.also {
            "queryPurchasesAsync INAPP results: $it"
        }

        responseInapp.purchasesList?.let { purchaseSet.addAll(it)}
        if(isSubscriptionSupported2()){
            val responseSubscription =  playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
            responseSubscription.purchasesList?.let { purchaseSet.addAll(it)}

            responseSubscription.purchasesList?.size.also {
                "queryPurchasesAsync SUBS results: $it"
            }
        }

        processPurchases(purchaseSet,showToast)
    }

    fun querySkuDetails(skuType: String, skuList: List<String>){
        val params = SkuDetailsParams
            .newBuilder()
            .setSkusList(skuList)
            .setType(skuType)
            .build()
        "querySkuDetailsAsync for $skuType"
        playStoreBillingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A null or empty list on OK changes nothing and posts no event.
                    skuDetailsList?.apply {
                        if (isNotEmpty()) {
                            skuDetailsList.forEach {
                                // Each item is stored by SKU in its own coroutine, and each posts
                                // its own EventMessage(16), so a response holding both
                                // subscriptions posts two events.
                                CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
                                    when {
                                        SkuIds.REMOVE_AD == it.sku -> {
                                            setRemoveAdSkuDetails(it)
                                        }
                                        SkuIds.VIP_MONTH == it.sku -> {
                                            setMonthSkuDetails(it)
                                        }
                                        SkuIds.VIP_WEEK == it.sku -> {
                                            setWeekSkuDetails(it)
                                        }
                                    }
                                    EventBus.getDefault().post(EventMessage(16))
                                }
                            }

                        }
                    }

                }
                else -> result.debugMessage
            }
        }
    }
}

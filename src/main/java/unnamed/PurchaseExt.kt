package unnamed

import com.android.billingclient.api.Purchase

// Billing 4.0.0 lists a purchase's skus; the billing code reads the first one as its sku.
val Purchase.sku: String
    get() = skus[0]

// Stand-in for RevenueCat's PurchaseParams (com.revenuecat.purchases:purchases).
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.models.StoreProduct

class PurchaseParams(builder: Builder) {
    val activity: Activity = builder.activity
    val storeProduct: StoreProduct = builder.storeProduct

    /**
     * Built here only from a StoreProduct, not a Package.
     */
    open class Builder(val activity: Activity, val storeProduct: StoreProduct) {
        fun build() = PurchaseParams(this)
    }
}

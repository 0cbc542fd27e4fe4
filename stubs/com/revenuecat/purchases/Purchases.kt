// Stand-in for RevenueCat's Purchases (com.revenuecat.purchases:purchases). The store answers "unpaid": no
// entitlements, and the purchase flow ends as cancelled by the user, unless a test's own call to
// completeNextPurchase() makes the next one succeed; the device's store (store.PlayStore) then keeps that purchase.
// The offerings come from a catalog file: the path in the system property "store.catalog", else
// stubs/store/catalog.json.
package com.revenuecat.purchases

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.googleProduct
import java.io.File
import org.json.JSONObject
import store.PlayStore

class Purchases private constructor(private val context: Context) {
    val appUserID: String = "\$RCAnonymousID:stand-in"

    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    /**
     * Does nothing here; the real call gathers device identifiers for attribution.
     */
    fun collectDeviceIdentifiers() {}

    /**
     * Reads the catalog file on the calling thread and answers before returning; the real call
     * fetches from RevenueCat's servers.
     */
    fun getOfferings(listener: ReceiveOfferingsCallback) {
        val catalog = JSONObject(File(System.getProperty("store.catalog") ?: "stubs/store/catalog.json").readText())
        val id = catalog.getString("offering")
        val items = catalog.getJSONArray("packages")
        val packages = (0 until items.length()).map { i ->
            val item = items.getJSONObject(i)
            val details = ProductDetails(item.getJSONObject("product").toString())
            Package(item.getString("identifier"), GoogleStoreProduct(details.productId, details.title, details), id)
        }
        val offering = Offering(id, "", emptyMap(), packages)
        listener.onReceived(Offerings(offering, mapOf(id to offering)))
    }

    /**
     * No billing screen is shown and the activity goes unused; the real call opens Google Play's
     * purchase flow.
     */
    fun purchase(purchaseParams: PurchaseParams, callback: PurchaseCallback) {
        val product = purchaseParams.storeProduct
        if (!paidNext) {
            callback.onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError), true)
            return
        }
        paidNext = false
        val time = System.currentTimeMillis()
        val json = JSONObject()
            .put("orderId", "GPA.0000-0000-0000-$time")
            .put("packageName", context.packageName)
            .put("productId", product.id)
            .put("purchaseTime", time)
            .put("purchaseState", 0)
            .put("purchaseToken", "token-$time")
            .put("autoRenewing", true)
            .put("acknowledged", false)
        val transaction = StoreTransaction(json.getString("orderId"), listOf(product.id), time,
            json.getString("purchaseToken"), "signature-$time", json)
        PlayStore.keep(context, product.googleProduct!!.productDetails.productType, product.id, json.toString(),
            transaction.signature!!)
        callback.onCompleted(transaction, CustomerInfo(appUserID))
    }

    companion object {
        @Volatile
        private var paidNext = false

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases(configuration.context)

        /** Test hook: the next purchase flow completes as paid (once). */
        @JvmStatic
        fun completeNextPurchase() {
            paidNext = true
        }
    }
}

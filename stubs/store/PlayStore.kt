// Stand-in for the Google Play Store on the device, behind both Play Billing (BillingClient) and RevenueCat's purchase
// flow: it keeps the purchases that completed purchase flows made, per app (its application object, so each run
// starts with none), and lists the latest purchase of each product of a product type, as owned and as history.
package store

import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import java.util.WeakHashMap

object PlayStore {
    private class Sale(val productType: String, val productId: String, val json: String, val signature: String)

    private val sales = WeakHashMap<Context, MutableList<Sale>>()

    @JvmStatic
    @Synchronized
    fun keep(context: Context, productType: String, productId: String, json: String, signature: String) {
        sales.getOrPut(context.applicationContext) { mutableListOf() }.add(Sale(productType, productId, json, signature))
    }

    @JvmStatic
    fun owned(context: Context, productType: String): List<Purchase> =
        latest(context, productType).map { Purchase(it.json, it.signature) }

    @JvmStatic
    fun history(context: Context, productType: String): List<PurchaseHistoryRecord> =
        latest(context, productType).map { PurchaseHistoryRecord(it.json, it.signature) }

    @Synchronized
    private fun latest(context: Context, productType: String): List<Sale> =
        sales[context.applicationContext].orEmpty().filter { it.productType == productType }
            .associateBy { it.productId }.values.toList()
}

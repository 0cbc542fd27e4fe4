package app.utils

import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.common.getFirstProductId

/**
 * Only the first product id; other products in the same purchase are ignored.
 */
fun Purchase.getProductId(): String = this.getFirstProductId()

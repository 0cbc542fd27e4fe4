// Stand-in for RevenueCat's store models (com.revenuecat.purchases:purchases): StoreProduct, GoogleStoreProduct
// with the googleProduct extension, and StoreTransaction.
package com.revenuecat.purchases.models

import com.android.billingclient.api.ProductDetails
import org.json.JSONObject

/**
 * Only id and title; RevenueCat's StoreProduct also has price, type and more.
 */
interface StoreProduct {
    val id: String
    val title: String
}

class GoogleStoreProduct(val productId: String, override val title: String, val productDetails: ProductDetails) : StoreProduct {
    override val id: String get() = productId
}

val StoreProduct.googleProduct: GoogleStoreProduct?
    get() = this as? GoogleStoreProduct

class StoreTransaction(
    val orderId: String?,
    val productIds: List<String>,
    val purchaseTime: Long,
    val purchaseToken: String,
    val signature: String?,
    val originalJson: JSONObject,
)

package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object to represent purchase info of a purchase of the user.
 *
 * @property sku is SKU value of the purchased product.
 * @property orderId is order id of this purchase.
 * @property purchaseToken is purchase token for this purchase.
 * ===========================================================================================================
 */
data class PurchaseInfo(
    @Expose
    @SerializedName("sku")
    var sku: String? = null,
    @Expose
    @SerializedName("order_id")
    var orderId: String? = null,
    @Expose
    @SerializedName("purchase_token")
    var purchaseToken: String? = null
)

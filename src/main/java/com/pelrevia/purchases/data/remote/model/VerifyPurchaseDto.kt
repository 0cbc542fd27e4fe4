package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object that we use to send our data package to backend for verifying a purchase.
 *
 * @property packageName is the package name of our project.
 * @property sku is SKU value of the purchased product.
 * @property orderId is order id of this purchase.
 * @property purchaseToken is purchase token for this purchase.
 * ===========================================================================================================
 */
data class VerifyPurchaseDto(
    @Expose
    @SerializedName("package_name")
    var packageName: String? = null,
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

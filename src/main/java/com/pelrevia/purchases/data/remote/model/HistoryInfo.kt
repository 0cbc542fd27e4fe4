package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object to represent history info of a purchase of the user.
 *
 * @property sku is SKU value of the purchased product.
 * @property purchaseToken is purchase token for this purchase.
 * ===========================================================================================================
 */
data class HistoryInfo(
    @Expose
    @SerializedName("sku")
    var sku: String? = null,
    @Expose
    @SerializedName("purchase_token")
    var purchaseToken: String? = null
)

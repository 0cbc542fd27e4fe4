package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object to represent the json response of a purchase history request.
 *
 * @property statusCode is result status of the request.
 * ___________________________________________________________________________________________________________
 *
 * @property purchaseState is current status of the purchase
 * @property serverTimeMillis is time of the server in milliseconds
 * ___________________________________________________________________________________________________________
 *
 * @property nextRequestMillis is time for next request in milliseconds
 * @property orderId is order id for this purchase
 * @property isAutoRenewing is auto renew status of the purchase.
 * ___________________________________________________________________________________________________________
 *
 * @property purchaseToken is the token for this purchase
 * ===========================================================================================================
 */
data class PurchaseHistoryResponse(
    @Expose
    @SerializedName("status_code")
    val statusCode: Long,
    @Expose
    @SerializedName("purchase_state")
    val purchaseState: Long,
    @Expose
    @SerializedName("server_time_millis")
    val serverTimeMillis: Long,
    @Expose
    @SerializedName("next_request_millis")
    val nextRequestMillis: Long,
    @Expose
    @SerializedName("order_id")
    val orderId: String,
    @Expose
    @SerializedName("is_auto_renewing")
    val isAutoRenewing: Boolean,
    @Expose
    @SerializedName("purchase_token")
    val purchaseToken: String,
)

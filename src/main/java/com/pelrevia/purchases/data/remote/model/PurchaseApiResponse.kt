package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object to represent the json response of a purchase request.
 *
 * @property statusCode is result status of the request.
 * ___________________________________________________________________________________________________________
 *
 * @property message is detailed message of the status above
 * @property purchaseState is current status of the purchase
 * @property serverTimeMillis is time of the server in milliseconds
 * @property nextRequestMillis is time for next request in milliseconds
 * ===========================================================================================================
 */
data class PurchaseApiResponse(
    @Expose
    @SerializedName("status_code")
    private val statusCode: Long,
    @Expose
    @SerializedName("message")
    private val message: String? = null,
    @Expose
    @SerializedName("purchase_state")
    val purchaseState: Long,
    @Expose
    @SerializedName("server_time_millis")
    val serverTimeMillis: Long,
    @Expose
    @SerializedName("next_request_millis")
    val nextRequestMillis: Long,
)

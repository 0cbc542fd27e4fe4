package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object that we use to send our data package to backend to track purchases.
 *
 * @property packageName is the package name of our project.
 * @property purchases is purchase list of this user in this app.
 * ===========================================================================================================
 */
data class TrackPurchaseDto(
    @Expose
    @SerializedName("package_name")
    var packageName: String? = null,
    @Expose
    @SerializedName("purchases")
    var purchases: List<PurchaseInfo>? = null
)

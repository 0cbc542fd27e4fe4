package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object that we use to send our data package to backend to track purchase histories.
 *
 * @property packageName is the package name of our project.
 * @property histories is the history list of this user in this app.
 * ===========================================================================================================
 */
data class TrackHistoryDto(
    @Expose
    @SerializedName("package_name")
    var packageName: String? = null,
    @Expose
    @SerializedName("histories")
    var histories: List<HistoryInfo>? = null
)

package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object that we use to send our data package to server for authorization.
 *
 * @property packageName is the package name of our project.
 * @property publicKey is the RSA public key of the project.
 * ===========================================================================================================
 */
data class AuthorizationDto(
    @Expose
    @SerializedName("package_name")
    val packageName: String,
    @Expose
    @SerializedName("public_key")
    val publicKey: String
)

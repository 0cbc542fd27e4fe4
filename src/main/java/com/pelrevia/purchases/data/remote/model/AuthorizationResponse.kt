package com.pelrevia.purchases.data.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * ===========================================================================================================
 * @summary Object to represent the json {@link AuthorizationDto} when authorization was successful.
 *
 * @property publicKey is public key of given RSA keys.
 * @property token is the token returned for this authorization.
 * ___________________________________________________________________________________________________________
 *
 * @property expirationSeconds is the expiration of the token in seconds.
 * ===========================================================================================================
 */
data class AuthorizationResponse(
    @Expose
    @SerializedName("public_key")
    val publicKey: String,
    @Expose
    @SerializedName("token")
    val token: String,
    @Expose
    @SerializedName("expiration_seconds")
    val expirationSeconds: Long,
)

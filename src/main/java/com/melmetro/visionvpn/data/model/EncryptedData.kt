package com.melmetro.visionvpn.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Backend Config Model
 * 
 * The VPN backend's base URL, API key, AES key and IV, as Encrypter reads them from the config asset.
 * 
 * Format: {"a": baseUrl, "b": apiKey, "c": encryptionKey, "d": iv}
 */
class EncryptedData(
    @SerializedName("a")
    @Expose
    val baseUrl: String,
    
    @SerializedName("b")
    @Expose
    val apiKey: String,
    
    @SerializedName("c")
    @Expose
    val encryptionKey: String,
    
    @SerializedName("d")
    @Expose
    val iv: String
) {
    // Returns an empty string so the values are never printed
    override fun toString(): String = ""
}

package com.melmetro.visionvpn.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Encrypted Server Data Model
 * 
 * Server listesindeki data field'ı içindeki şifrelenmiş veriyi temsil eder.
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

package com.melmetro.visionvpn.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Prominent-disclosure text as received from the backend; its first line is the title.
 */
class Disclosure(
    @SerializedName("content")
    @Expose
    val content: String
)

/*
 * A fun interface, so a Kotlin lambda can be passed as the callback.
 */
package com.melmetro.visionvpn.base.core

/**
 * Receives the plain text of Encrypter.decryptAsync.
 */
fun interface DecryptCallback {
    fun onResult(result: String)
}

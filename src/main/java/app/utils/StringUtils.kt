/*
 * Decodes a byte array as UTF-8 text.
 */
package app.utils

fun ByteArray.bytesToString() = String(this, Charsets.UTF_8)

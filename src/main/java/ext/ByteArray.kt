/*
 * Decodes a whole byte array as UTF-8 text into a String.
 */
package ext

internal val ByteArray.decodeUtf8: String
    get() = String(this, Charsets.UTF_8)

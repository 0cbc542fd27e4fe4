package ext

import app.text.d_2

/**
 * A getter, so every access decodes the bytes into a new String.
 */
internal val ByteArray.decodeUtf8: String
    get() = String(this, d_2.b)

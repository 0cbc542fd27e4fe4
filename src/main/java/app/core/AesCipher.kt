/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text of a random
 * 16-byte IV followed by the ciphertext. decrypt splits that same layout apart, so both calls need
 * the same key. A null input gives an empty string in both directions.
 */
package app.core

import android.util.Base64
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class AesCipher {
  private val random = SecureRandom()

  fun decrypt(encryptedText: String?, secretKey: SecretKey): String {
    if (encryptedText == null) return ""

    val base64EncodedData = encryptedText.toByteArray()

    val encodedDataWithIv = Base64.decode(base64EncodedData, Base64.NO_WRAP)

    // The first 16 bytes are the IV that encrypt wrote. If the decoded input is shorter than 16
    // bytes, the size below is negative and the allocation throws.
    val iv = ByteArray(16)
    val encodedData = ByteArray(encodedDataWithIv.size - iv.size)

    System.arraycopy(encodedDataWithIv, 0, iv, 0, iv.size)
    System.arraycopy(
      encodedDataWithIv, iv.size,
      encodedData, 0, encodedData.size
    )

    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")

    c.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))

    val decodedData = c.doFinal(encodedData)

    return String(decodedData)
  }

  fun encrypt(plainText: String?, secretKey: SecretKey): String {
    if (plainText == null) return ""

    val iv = ByteArray(16)
    // A fresh IV for each call means two equal plaintexts never give the same output under one
    // key.
    random.nextBytes(iv)

    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")

    c.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))

    val encodedDataWithoutiv = c.doFinal(plainText.toByteArray())

    val fullEncodedData = ByteBuffer.allocate(iv.size + encodedDataWithoutiv.size)
      .apply {
        put(iv)
        put(encodedDataWithoutiv)
      }.array()

    val base64EncodedData = Base64.encode(fullEncodedData, Base64.NO_WRAP)

    return String(base64EncodedData)
  }
}

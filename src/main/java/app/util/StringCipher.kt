/*
 * Encrypts and decrypts strings with AES in CBC mode, using one fixed key built at construction.
 * Each ciphertext carries its own random IV in front, and the result is Base64 text, so decrypt
 * needs only the string that encrypt returned.
 */
package app.util

import android.content.Context
import android.util.Base64
import util.truncate
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StringCipher(
    private val context: Context
) {
    private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    // The key is the hex form of the key phrase's bytes, cut to 16 characters.
    private val keyString: String = "CIPHER_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8).joinToString { Integer.toHexString(it.toInt()) }.truncate(16).toString()
    /**
     * The AES key bytes are the UTF-8 encoding of keyString, so its length decides the key size.
     */
    private val keySpec: SecretKeySpec = SecretKeySpec(keyString.toByteArray(Charsets.UTF_8), "AES")
    private val random = SecureRandom()
    private val ivSize = 16

    /**
     * The single Cipher object holds state between init and doFinal, so the lock keeps concurrent
     * calls from interleaving.
     */
    @Synchronized
    fun encrypt(plainText: String?): String? {
        if (plainText == null) return null
        // Any failure returns null, the same as null input, so callers cannot tell the two apart.
        return try {
            val iv = ByteArray(ivSize).also { random.nextBytes(it) }
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv))
            val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            // The layout is 16 IV bytes followed by the ciphertext: a 5-byte plaintext pads to 16
            // bytes, giving 32 bytes and 44 Base64 characters.
            val ivAndEncrypted = ByteArray(iv.size + encrypted.size).also {
                System.arraycopy(iv, 0, it, 0, iv.size)
                System.arraycopy(encrypted, 0, it, iv.size, encrypted.size)
            }
            Base64.encodeToString(ivAndEncrypted, Base64.NO_WRAP)
        } catch (_: Exception) { null }
    }

    @Synchronized
    fun decrypt(encryptedText: String?): String? {
        if (encryptedText == null) return null
        return try {
            val ivAndEncrypted = Base64.decode(encryptedText, Base64.NO_WRAP)
            val iv = ByteArray(ivSize)
            // Fewer than 16 decoded bytes make this size negative. That exception is caught and
            // null is returned, as it is for bad Base64, a wrong key or bad padding.
            val encrypted = ByteArray(ivAndEncrypted.size - ivSize)
            System.arraycopy(ivAndEncrypted, 0, iv, 0, iv.size)
            System.arraycopy(ivAndEncrypted, ivSize, encrypted, 0, encrypted.size)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
            val decrypted = cipher.doFinal(encrypted)
            String(decrypted, Charsets.UTF_8)
        } catch (_: Exception) { null }
    }
}

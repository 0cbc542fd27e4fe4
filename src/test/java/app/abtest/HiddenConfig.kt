/*
 * Gives tests an Encrypter that can talk to a local backend by writing two of its private fields
 * through reflection: the EncryptedData record and a ready AES/CBC decrypt cipher built from the
 * same key and IV.
 */
package app.abtest

import com.melmetro.visionvpn.data.model.EncryptedData
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Hands the Encrypter, once its own start-up is done, what decoding the app's hidden config would give it (the config
 * stays hidden): the backend's address, its API key, and the AES key and IV of its data.
 */
suspend fun Encrypter.takeConfig(baseUrl: String, apiKey: String, aesKey: String, aesIv: String) {
    // Waits for the Encrypter's own initialization, so the fields are written after it has
    // finished rather than during it.
    awaitInitialization()
    Encrypter::class.java.getDeclaredField("encryptedData").apply { isAccessible = true }
        .set(this, EncryptedData(baseUrl, apiKey, aesKey, aesIv))
    Encrypter::class.java.getDeclaredField("decryptCipher").apply { isAccessible = true }
        .set(this, Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            // Key and IV are the strings' raw bytes, so their lengths decide validity: AES needs a
            // 16, 24 or 32 byte key and CBC a 16 byte IV.
            init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey.toByteArray(), "AES"), IvParameterSpec(aesIv.toByteArray()))
        })
}

/*
 * Builds AES/CBC/PKCS5Padding ciphers from a config stored in a bitmap asset. On construction, an
 * IO coroutine opens the asset, passes the bitmap to Decoder.decode, parses the resulting text
 * with Gson into EncryptedData, and initializes the ciphers from its key and IV. Every public
 * suspend method first joins that job, so callers see either the finished state or fields left
 * empty when loading failed. decrypt and decryptAsync then run Base64 input through the shared
 * decrypt cipher.
 */
package app.abtest

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import app.ui.AppCoroutineScopes
import codec.Decoder
import codec.ScanInput
import com.google.gson.Gson
import com.melmetro.visionvpn.base.core.DecryptCallback
import com.melmetro.visionvpn.data.model.EncryptedData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Provider

class Encrypter(
    private val context: Context,
    private val gsonProvider: Provider<Gson>,
) {

    private companion object {
        val TAG: String = Encrypter::class.java.simpleName
    }

    /**
     * Filled from EncryptedData.encryptionKey. Its UTF-8 bytes become the AES key, so they must be
     * 16, 24 or 32 bytes long or cipher init throws.
     */
    private var key: String = ""
    /**
     * Stays uninitialized if loading stops before parsing; nothing else reads it in that case.
     */
    private lateinit var iv: ByteArray

    private var encryptCipher: Cipher? = null
    private var decryptCipher: Cipher? = null

    /**
     * Null until the init job parses it, and still null after the job if the asset, the decode or
     * the parse failed.
     */
    private var encryptedData: EncryptedData? = null

    // Initialize decryption as soon as the instance is created.
    private val initJob: Job = AppCoroutineScopes.ioScope.launch {
        try {
            val recordedBitmap = context.assets.open("dede.so").use {
                BitmapFactory.decodeStream(it)
            }
            // If the bitmap cannot be decoded, all fields stay unset and the job only logs.
            if (recordedBitmap != null) {
                val result = Decoder.decode(
                    ScanInput(
                        "1234567890",
                        recordedBitmap,
                    ),
                )
                if (result.isDecoded) {
                    val decryptedData = result.text
                    encryptedData = provideGson().fromJson(
                        decryptedData,
                        EncryptedData::class.java,
                    )

                    key = encryptedData!!.encryptionKey
                    // CBC needs a 16-byte IV, so the IV string must encode to exactly 16 UTF-8
                    // bytes, for example 16 ASCII characters; otherwise init throws and the catch
                    // below handles it.
                    iv = encryptedData!!.iv.toByteArray(StandardCharsets.UTF_8)

                    val encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    var secretKeySpec = SecretKeySpec(
                        key.toByteArray(StandardCharsets.UTF_8),
                        "AES",
                    )
                    encrypt.init(
                        Cipher.ENCRYPT_MODE,
                        secretKeySpec,
                        IvParameterSpec(iv),
                    )
                    encryptCipher = encrypt

                    val decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    secretKeySpec = SecretKeySpec(
                        key.toByteArray(StandardCharsets.UTF_8),
                        "AES",
                    )
                    decrypt.init(
                        Cipher.DECRYPT_MODE,
                        secretKeySpec,
                        IvParameterSpec(iv),
                    )
                    decryptCipher = decrypt
                } else {
                    Log.w(TAG, "problem: ${result.text}")
                }
            }

            Log.i(TAG, "Decryption complete.")
        } catch (error: Throwable) {
            // Any failure here, such as a missing asset, bad JSON, a null field hit by !! or a
            // wrong key or IV length, leaves decryptCipher null. Later decrypt calls then throw
            // IllegalStateException instead of waiting.
            Log.w(TAG, "Failed to decrypt data.", error)
        }
    }

    suspend fun decrypt(input: String): String {
        awaitInitialization()

        // Reached only after the init job has ended, so null here means loading failed for good,
        // not that it is still running.
        if (this.decryptCipher == null) {
            throw IllegalStateException(
                "Decode cipher not initialized.",
            )
        }

        // Input is Base64 without line breaks. doFinal returns the cipher to its initial state, so
        // every call decrypts independently with the same key and IV; calls share the one cipher,
        // so they take turns at it.
        val encryptedBytes = Base64.decode(input, Base64.NO_WRAP)
        val decryptedBytes = synchronized(this) { decryptCipher!!.doFinal(encryptedBytes) }
        return String(decryptedBytes, StandardCharsets.UTF_8)
    }

    /**
     * Exceptions from decrypt (uninitialized cipher, bad Base64, bad padding) end the launched
     * coroutine before the callback runs. The callback is therefore called only with a successful
     * result, on an ioScope thread.
     */
    fun decryptAsync(input: String, callback: DecryptCallback) {
        AppCoroutineScopes.ioScope.launch {
            val result = decrypt(input)
            callback.onResult(result)
        }
    }

    /**
     * Suspends until the init job ends, then returns the parsed data or null.
     */
    suspend fun awaitEncryptedData(): EncryptedData? {
        awaitInitialization()
        return encryptedData
    }

    suspend fun awaitInitialization() {
        this.initJob.join()
    }

    private fun provideGson(): Gson =
        gsonProvider.get()
}

/*
 * Each instance makes one key pair when it is constructed and reuses its private key for every
 * computeSharedKey call. The public key sent to the server must therefore come from the same
 * instance that computes the shared key.
 */
package app.core

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The client side of the backend handshake: an EC key pair (P-256) whose public key (X.509,
 * Base64) is sent to the server, and the AES key agreed with the server's public key (ECDH,
 * SHA-256 of the shared secret).
 */
class KeyExchange {
    private val keyPair = KeyPairGenerator.getInstance("EC").apply {
        initialize(ECGenParameterSpec("secp256r1"))
    }.generateKeyPair()

    fun getPublicKey(): PublicKey = keyPair.public

    /**
     * Expects Base64 of an X.509-encoded key; bad Base64 or a non-X.509 key throws instead of
     * returning a key.
     */
    fun computeSharedKey(serverPublicKeyBase64: String): SecretKey {
        val serverKey = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.decode(serverPublicKeyBase64, Base64.NO_WRAP)))
        val secret = KeyAgreement.getInstance("ECDH").apply {
            init(keyPair.private)
            doPhase(serverKey, true)
        }.generateSecret()
        // The 32-byte SHA-256 digest of the ECDH secret becomes a 256-bit AES key.
        return SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES")
    }
}

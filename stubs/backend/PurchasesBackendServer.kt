// Stand-in for the purchases backend that AuthorizationInterceptor and PurchaseTracker talk to: an HTTP server on the
// loopback address only. POST authorize takes the client's EC public key (X.509, Base64) and answers the server's
// public key, a token and its lifetime; both sides derive the AES key as SHA-256 of the ECDH secret. The other calls
// (POST track-history, track-purchase, verify) need that token in the Authorization header and carry their JSON
// AES/CBC/PKCS5-encrypted as Base64 of IV + ciphertext, as AesCipher makes it; an unknown token gets 401. verify keeps
// the purchase (by purchase token) and answers it as purchased; the track calls answer the state of a kept purchase,
// else unknown (0). purchase_state: 0 unknown, 1 purchased.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PurchasesBackendServer {
    private val keys = ConcurrentHashMap<String, SecretKey>()
    private val verified = ConcurrentHashMap<String, JsonObject>()
    private var server: HttpServer? = null

    /** Starts on a free loopback port and returns the base URL. */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/authorize") { it.reply(200, authorize(read(it)).toString().toByteArray()) }
        s.createContext("/verify") { encrypted(it) { body -> verify(body) } }
        s.createContext("/track-purchase") { encrypted(it) { body -> state(body.getAsJsonArray("purchases")[0].asJsonObject) } }
        s.createContext("/track-history") { encrypted(it) { body -> history(body.getAsJsonArray("histories")) } }
        s.start()
        server = s
        return "http://${s.address.address.hostAddress}:${s.address.port}/"
    }

    fun stop() {
        server?.stop(0)
    }

    /** Purchase tokens of the purchases verified so far. */
    fun verifiedTokens(): Set<String> = verified.keys.toSet()

    private fun authorize(body: JsonObject): JsonObject {
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val client = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(body.get("public_key").asString)))
        val secret = KeyAgreement.getInstance("ECDH").apply { init(pair.private); doPhase(client, true) }.generateSecret()
        val token = UUID.randomUUID().toString()
        keys[token] = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES")
        return JsonObject().apply {
            addProperty("public_key", Base64.getEncoder().encodeToString(pair.public.encoded))
            addProperty("token", token)
            addProperty("expiration_seconds", 3600)
        }
    }

    private fun verify(body: JsonObject): JsonObject {
        verified[body.get("purchase_token").asString] = body
        return state(body)
    }

    private fun state(purchase: JsonObject) = JsonObject().apply {
        val now = System.currentTimeMillis()
        addProperty("status_code", 200)
        addProperty("purchase_state", if (verified.containsKey(purchase.get("purchase_token")?.asString)) 1 else 0)
        addProperty("server_time_millis", now)
        addProperty("next_request_millis", now)
    }

    private fun history(histories: com.google.gson.JsonArray): JsonObject {
        val known = histories.map { it.asJsonObject }.firstOrNull { verified.containsKey(it.get("purchase_token")?.asString) }
        val kept = known?.let { verified[it.get("purchase_token").asString] }
        return state(known ?: JsonObject()).apply {
            addProperty("order_id", kept?.get("order_id")?.asString ?: "")
            addProperty("is_auto_renewing", kept != null)
            addProperty("purchase_token", kept?.get("purchase_token")?.asString ?: "")
        }
    }

    private fun encrypted(exchange: HttpExchange, answer: (JsonObject) -> JsonObject) {
        val key = keys[exchange.requestHeaders.getFirst("Authorization")]
        if (key == null) {
            exchange.reply(401, ByteArray(0))
            return
        }
        val body = JsonParser.parseString(decrypt(String(exchange.requestBody.readBytes()), key)).asJsonObject
        exchange.reply(200, encrypt(answer(body).toString(), key).toByteArray())
    }

    private fun read(exchange: HttpExchange) = JsonParser.parseString(String(exchange.requestBody.readBytes())).asJsonObject

    private fun HttpExchange.reply(code: Int, bytes: ByteArray) {
        try {
            sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) responseBody.write(bytes)
        } finally {
            close()
        }
    }

    private fun encrypt(plain: String, key: SecretKey): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))
    }

    private fun decrypt(text: String, key: SecretKey): String {
        val data = Base64.getDecoder().decode(text)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(data.copyOfRange(0, 16))) }
        return String(cipher.doFinal(data.copyOfRange(16, data.size)))
    }
}

// Stand-in for the app's VPN backend: a small HTTP server on the loopback address only, serving
// the server list (GET servers) and the prominent-disclosure text (GET disclosure) from a data
// file (stubs/backend/servers.json). It is started with the API key, AES key and IV it is to use,
// answers 401 without the matching x-api-key header, and sends each entry's plain OpenVPN profile
// ("data") AES/CBC/PKCS5-encrypted with that key and IV, Base64 without line breaks.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class VpnBackendServer(dataFile: File, private val apiKey: String, aesKey: String, iv: String) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val key = SecretKeySpec(aesKey.toByteArray(Charsets.UTF_8), "AES")
    private val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
    private var server: HttpServer? = null

    /** Starts on a free loopback port and returns the base URL. */
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/servers") { respond(it) { serverList().toString() } }
        s.createContext("/disclosure") {
            respond(it) { JsonObject().apply { add("content", data.get("disclosure")) }.toString() }
        }
        s.start()
        server = s
        return "http://${s.address.address.hostAddress}:${s.address.port}/"
    }

    fun stop() {
        server?.stop(0)
    }

    private fun serverList() = JsonArray().apply {
        for (entry in data.getAsJsonArray("servers")) {
            val copy = entry.asJsonObject.deepCopy()
            copy.addProperty("data", encrypt(copy.get("data").asString))
            add(copy)
        }
    }

    private fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    private fun respond(exchange: HttpExchange, body: () -> String) {
        try {
            if (exchange.requestHeaders.getFirst("x-api-key") != apiKey) {
                exchange.sendResponseHeaders(401, -1)
                return
            }
            val bytes = body().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }
}

/*
 * Exercises Encrypter, ApiClient and DisclosureManager together under Robolectric. Without a
 * config they must fail softly. Encrypter has no data and refuses to decrypt, ApiClient gives no
 * service, and DisclosureManager stays in Checking with no uncaught exception. With takeConfig
 * pointing them at a local VpnBackendServer that serves stubs/backend/servers.json, the server
 * list and disclosure must match that file, and each server's encrypted data must decrypt to its
 * plain entry. The last test runs many decrypt calls on one Encrypter at once and expects the
 * plain text from each.
 */
package app.abtest

import android.os.Looper
import app.consent.ConsentState
import app.network.ApiInterface
import backend.VpnBackendServer
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackendClientTest {
    private val app = RuntimeEnvironment.getApplication()
    // as AppModule.provideGson builds it
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val dataFile = File("stubs/backend/servers.json")

    /**
     * Polls every 20 ms and drains the main looper between reads. After 10 s it gives up and
     * returns whatever state it reached, so a timeout shows up as a failed assertion rather than
     * an exception.
     */
    private fun awaitState(manager: DisclosureManager, wanted: (ConsentState?) -> Boolean): ConsentState? {
        val deadline = System.currentTimeMillis() + 10_000
        while (!wanted(manager.state.value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return manager.state.value
    }

    @Test
    fun plainRunHasNoBackendConfigAndEndsInTheErrorPathsWithoutACrash() = runBlocking {
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions from any thread, so a crash in background work fails the final check
        // instead of being lost. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val encrypter = Encrypter(app) { gson }
            assertNull(encrypter.awaitEncryptedData())
            val error = runCatching { encrypter.decrypt("AAAA") }.exceptionOrNull()
            assertEquals("Decode cipher not initialized.", error?.message)

            val client = ApiClient(app, { gson }, encrypter)
            assertNull(client.getService(ApiInterface::class))
            val manager = DisclosureManager(client, NetworkMonitor(app))
            assertSame(ConsentState.Checking, awaitState(manager) { it === ConsentState.Checking })
            // The extra wait and looper drain give any delayed work a chance to move the state off
            // Checking, and it must not.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(ConsentState.Checking, manager.state.value)
            assertTrue(uncaught.toString(), uncaught.isEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun serverListAndDisclosureComeThroughApiClientFromTheBackendStandIn() = runBlocking {
        val key = "0123456789abcdef0123456789abcdef"
        val iv = "fedcba9876543210"
        val apiKey = "test-api-key"
        // The same key and iv go to the server and to takeConfig, so what the server encrypts the
        // client can decrypt.
        val backend = VpnBackendServer(dataFile, apiKey, key, iv)
        val baseUrl = backend.start()
        try {
            // Hand the Encrypter what decoding the hidden config would have given it.
            val encrypter = Encrypter(app) { gson }
            encrypter.takeConfig(baseUrl, apiKey, key, iv)
            val client = ApiClient(app, { gson }, encrypter)

            val data = JsonParser.parseString(dataFile.readText()).asJsonObject
            val expected = data.getAsJsonArray("servers").map { it.asJsonObject }
            val servers = client.getService(ApiInterface::class)!!.getServers().execute().body()!!
            assertEquals(expected.map { it["name"].asString }, servers.map { it.serverName })
            assertTrue(servers.all { InetAddress.getByName(it.ipAddress).isLoopbackAddress })
            // The lists are compared by position, so the server must return entries in the file's
            // order.
            assertEquals(expected.map { it["data"].asString }, servers.map { encrypter.decrypt(it.encryptedServerData) })

            val manager = DisclosureManager(client, NetworkMonitor(app))
            val state = awaitState(manager) { it is ConsentState.Success }
            assertEquals(data["disclosure"].asString, (state as ConsentState.Success).content)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun decryptsRunTogetherEachGiveThePlainText() = runBlocking {
        val key = "0123456789abcdef0123456789abcdef"
        val iv = "fedcba9876543210"
        val encrypter = Encrypter(app) { gson }
        encrypter.takeConfig("http://localhost/", "test-api-key", key, iv)
        val plain = dataFile.readText()
        // Encrypts the file locally with AES/CBC/PKCS5Padding and the same key and iv as
        // takeConfig, so a correct decrypt gives back the file's text exactly.
        val input = Base64.getEncoder().encodeToString(Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray())) }
            .doFinal(plain.toByteArray()))
        // The 200 decrypts overlap on the IO pool. A failure becomes its string, so it shows in
        // the assertion diff instead of aborting awaitAll.
        val results = List(200) { async(Dispatchers.IO) { runCatching { encrypter.decrypt(input) }.getOrElse { it.toString() } } }
        assertEquals(List(200) { plain }, results.awaitAll())
    }
}

package app.abtest

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import app.network.ApiInterface
import backend.VpnBackendServer
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.base.core.OpenVPNService
import com.melmetro.visionvpn.base.core.VpnServiceInjector
import com.melmetro.visionvpn.data.dao.AppDatabase
import com.melmetro.visionvpn.data.model.EncryptedData
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import model.VpnUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnConnectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    private val apiKey = "test-api-key"
    private val backend = VpnBackendServer(File("stubs/backend/servers.json"), apiKey, aesKey, aesIv)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        backend.stop()
        db.close()
    }

    /** Polls [get] until [ok] holds, running the main looper in between; 10 s at most. */
    private fun <T> await(get: () -> T, ok: (T) -> Boolean = { it != null }): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = get()
        while (!ok(value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            value = get()
        }
        return value
    }

    /** An Encrypter holding what decoding the hidden config would have given it. */
    private suspend fun configuredEncrypter(baseUrl: String) = Encrypter(app) { gson }.apply {
        awaitInitialization()
        Encrypter::class.java.getDeclaredField("encryptedData").apply { isAccessible = true }
            .set(this, EncryptedData(baseUrl, apiKey, aesKey, aesIv))
        Encrypter::class.java.getDeclaredField("decryptCipher").apply { isAccessible = true }
            .set(this, Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey.toByteArray(), "AES"), IvParameterSpec(aesIv.toByteArray()))
            })
    }

    /** OpenVPNService as the system would run it: created, injected, and handed to binders. */
    private fun startService(encrypter: Encrypter): OpenVPNService {
        val service = Robolectric.buildService(OpenVPNService::class.java).get()
        VpnServiceInjector.injectAppDatabaseProvider(service) { db }
        VpnServiceInjector.injectEncrypter(service, encrypter)
        VpnServiceInjector.injectDatabaseCleaner(service, DatabaseCleaner { db })
        service.onCreate()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, OpenVPNService::class.java), service.onBind(Intent(app, OpenVPNService::class.java))
        )
        return service
    }

    @Test
    fun connectingThroughTheManagerAndServiceReachesConnectedWritesTheSessionAndDisconnects() = runBlocking {
        val encrypter = configuredEncrypter(backend.start())
        val server = ApiClient(app, { gson }, encrypter).getService(ApiInterface::class)!!.getServers().execute().body()!!
            .first { it.isFree }
        val service = startService(encrypter)
        val manager = VpnConnectionManager(app, AppPreferences(app)) { gson }
        assertSame(VpnUiState.NotConnected, await({ manager.status.value }))

        val connect = async(Dispatchers.IO) { manager.connect(null, server) }
        // The system's part: the start request (the one with the server; binding records one too)
        // reaches the service.
        service.onStartCommand(await({ shadowOf(app).nextStartedService }, { it?.extras != null }), 0, 1)
        assertTrue(await({ connect.isCompleted }, { it }))
        assertTrue(connect.await())
        assertSame(VpnUiState.Connected, manager.status.value)
        assertTrue(manager.isConnected())
        val row = await({ db.connectionDao().getLatest() })
        assertEquals(server.serverName, row.serverName)
        assertEquals(row.startTime, row.freeStartTime)

        val stop = async(Dispatchers.IO) { manager.monitorConnection() }
        assertSame(VpnUiState.Disconnected, await({ manager.status.value }, { it === VpnUiState.Disconnected }))
        assertTrue(await({ stop.isCompleted }, { it }))
        assertNotNull(stop.await())
    }
}

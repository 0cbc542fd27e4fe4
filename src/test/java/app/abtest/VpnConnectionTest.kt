package app.abtest

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.room.MultiInstanceInvalidationService
import androidx.room.Room
import app.analytics.AnalyticsManager
import app.network.ApiInterface
import app.purchase.PurchaseManager
import app.util.AppUtil
import app.util.StringCipher
import backend.VpnBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.base.core.OpenVPNService
import com.melmetro.visionvpn.base.core.VpnServiceInjector
import com.melmetro.visionvpn.data.dao.AppDatabase
import com.melmetro.visionvpn.data.model.EncryptedData
import com.melmetro.visionvpn.data.model.RemoteServer
import di.AppModule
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
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.Preferences

@RunWith(RobolectricTestRunner::class)
class VpnConnectionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    private val apiKey = "test-api-key"
    private val backend = VpnBackendServer(File("stubs/backend/servers.json"), apiKey, aesKey, aesIv)
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })

    init {
        // The purchases database links its processes through Room's invalidation service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MultiInstanceInvalidationService::class.java),
            Robolectric.buildService(MultiInstanceInvalidationService::class.java).create().get().onBind(Intent())
        )
    }
    private val remoteConfig = RemoteConfigManager(app, analytics, AppPreferences(app), { db }, NetworkMonitor(app))
    private val purchases = purchaseManager()
    private val service = Robolectric.buildService(OpenVPNService::class.java).get()

    private var servers = emptyList<RemoteServer>()

    @After
    fun tearDown() {
        backend.stop()
        db.close()
    }

    /** Polls [get] until [ok] holds, running the main looper and the system's part in between; 20 s at most. */
    private fun <T> await(get: () -> T, ok: (T) -> Boolean = { it != null }): T {
        val deadline = System.currentTimeMillis() + 20_000
        var value = get()
        while (!ok(value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            // The system's part: a start request with a server reaches the service.
            shadowOf(app).nextStartedService?.takeIf { it.extras != null }?.let { service.onStartCommand(it, 0, 1) }
            value = get()
        }
        return value
    }

    /** PurchaseManager as the purchases module builds it (unpaid store stand-ins). */
    private fun purchaseManager(): PurchaseManager {
        val module = AppModule()
        val converter = module.provideGsonConverterFactory()
        val prefs = module.providePurchasePrefManager(app, { StringCipher(app) }, module.provideDatabaseProvider(app))
        val activityHolder = module.provideActivityHolder()
        lateinit var manager: PurchaseManager
        val observer = module.provideLifecycleObserver { manager }
        val billing = module.providleBillingManagerProvider(app, { manager }, analytics, { observer }, activityHolder)
        val tracker = module.providePurchaseTracker(billing, prefs, module.provideWebServerProvider(app, converter, module.provideApiService(converter)))
        manager = module.providePurchasesManager(
            app, NetworkMonitor(app), AppUtil(app), analytics, module.provideCallbackManager(prefs), prefs, billing,
            module.provideRevenueCatProvider(app), tracker, activityHolder, { observer }
        )
        return manager
    }

    /** OpenVPNService as the system runs it, bound by the manager; the Encrypter holds what decoding the hidden config gives. */
    private fun manager(): VpnConnectionManager = runBlocking {
        val encrypter = Encrypter(app) { gson }
        encrypter.awaitInitialization()
        Encrypter::class.java.getDeclaredField("encryptedData").apply { isAccessible = true }
            .set(encrypter, EncryptedData(backend.start(), apiKey, aesKey, aesIv))
        Encrypter::class.java.getDeclaredField("decryptCipher").apply { isAccessible = true }
            .set(encrypter, Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey.toByteArray(), "AES"), IvParameterSpec(aesIv.toByteArray()))
            })
        servers = ApiClient(app, { gson }, encrypter).getService(ApiInterface::class)!!.getServers().execute().body()!!
        VpnServiceInjector.injectPremiumRepository(service, PremiumRepository(purchases, remoteConfig))
        VpnServiceInjector.injectAppDatabaseProvider(service) { db }
        VpnServiceInjector.injectPurchases(service, purchases)
        VpnServiceInjector.injectAnalytics(service, analytics)
        VpnServiceInjector.injectEncrypter(service, encrypter)
        VpnServiceInjector.injectDatabaseCleaner(service, DatabaseCleaner { db })
        service.onCreate()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, OpenVPNService::class.java), service.onBind(Intent(app, OpenVPNService::class.java))
        )
        VpnConnectionManager(app, AppPreferences(app)) { gson }
    }

    @Test
    fun connectingThroughTheManagerAndServiceReachesConnectedWritesTheSessionAndDisconnects() = runBlocking {
        val manager = manager()
        assertSame(VpnUiState.NotConnected, await({ manager.status.value }))
        val server = servers.first { it.isFree }
        val connect = async(Dispatchers.IO) { manager.connect(null, server) }
        assertTrue(await({ connect.isCompleted }, { it }))
        assertTrue(connect.await())
        assertSame(VpnUiState.Connected, manager.status.value)
        // An unpaid user's session row starts its free time.
        val row = await({ db.connectionDao().getLatest() })
        assertEquals(server.serverName, row.serverName)
        assertEquals(row.startTime, row.freeStartTime)

        val stop = async(Dispatchers.IO) { manager.monitorConnection() }
        assertSame(VpnUiState.Disconnected, await({ manager.status.value }, { it === VpnUiState.Disconnected }))
        assertTrue(await({ stop.isCompleted }, { it }))
    }

    @Test
    fun anUnpaidUserIsRefusedAPremiumServer() = runBlocking {
        val manager = manager()
        await({ manager.status.value })
        val connect = async(Dispatchers.IO) { runCatching { manager.connect(null, servers.first { !it.isFree }) } }
        assertTrue(await({ connect.isCompleted }, { it }))
        assertTrue(connect.await().isFailure)
        assertTrue(manager.status.value is VpnUiState.Error)
        assertEquals(null, db.connectionDao().getLatest())
    }
}

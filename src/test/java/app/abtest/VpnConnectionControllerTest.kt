/*
 * Drives VpnConnectionController end to end under Robolectric: a local backend serves the server
 * list, OpenVPNService is created and injected by hand, and the await helper pumps the main looper
 * and hands start requests to the service as the system would. controller() wires the parts in a
 * fixed order: Encrypter ready and optionally configured, service created, injected and made
 * bindable, then manager and controller. The tests follow fetching and pinging, connecting to the
 * best location and disconnecting, refusal of a premium server, the fetch error without config,
 * and disconnect with no bindable service.
 */
package app.abtest

import app.purchase.WiredPurchases
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.room.MultiInstanceInvalidationService
import androidx.room.Room
import ads.AdManager
import ads.adapter.AftAdsAdapter
import ads.core.AdPreferences
import app.di2.AppModule as AdsModule
import app.analytics.AnalyticsManager
import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import backend.VpnBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.base.core.OpenVPNService
import com.melmetro.visionvpn.base.core.VpnServiceInjector
import com.melmetro.visionvpn.data.dao.AppDatabase
import java.io.File
import java.time.Duration
import kotlinx.coroutines.launch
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
import storage.Preferences
import vpn.state.VpnStatus

@RunWith(RobolectricTestRunner::class)
class VpnConnectionControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    private val apiKey = "test-api-key"
    /**
     * Serves the servers listed in the JSON file and uses the same API key, AES key and IV that
     * takeConfig hands the Encrypter.
     */
    private val backend = VpnBackendServer(File("stubs/backend/servers.json"), apiKey, aesKey, aesIv)
    /**
     * In-memory with main-thread queries allowed, because the tests call connectionDao directly on
     * the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })

    /**
     * Property initializers and init blocks run in declaration order, so this binding is
     * registered before RemoteConfigManager and WiredPurchases below are built.
     */
    init {
        // The purchases database links its processes through Room's invalidation service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MultiInstanceInvalidationService::class.java),
            Robolectric.buildService(MultiInstanceInvalidationService::class.java).create().get().onBind(Intent())
        )
    }
    private val remoteConfig = RemoteConfigManager(app, analytics, AppPreferences(app), { db }, NetworkMonitor(app))
    private val purchases = WiredPurchases(app, analytics).manager
    /**
     * Built but not created; controller() calls onCreate before injecting its parts.
     */
    private val service = Robolectric.buildService(OpenVPNService::class.java).get()

    /** The home screen's part: the user grants the VPN permission when asked. */
    class HostFragment : Fragment(), FragmentHost {
        // Always answers RESULT_OK, so the VPN permission request succeeds with no UI.
        override suspend fun startActivityAndGetResult(intent: Intent): ActivityResult? = ActivityResult(Activity.RESULT_OK, null)
    }

    @After
    fun tearDown() {
        // Stops the local backend started by controller(configured = true), then closes the
        // database.
        backend.stop()
        db.close()
    }

    /** Polls [get] until [ok] holds, running the main looper (and its clock) and the system's part in between; 20 s at most. */
    private fun <T> await(get: () -> T, ok: (T) -> Boolean = { it != null }): T {
        // On timeout the last value is returned rather than an exception thrown, so callers must
        // assert on it.
        val deadline = System.currentTimeMillis() + 20_000
        var value = get()
        while (!ok(value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Advances the main looper's clock by 20 ms, so delayed posts become due and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The system's part: a start request with a server reaches the service.
            shadowOf(app).nextStartedService?.takeIf { it.extras != null }?.let { service.onStartCommand(it, 0, 1) }
            value = get()
        }
        return value
    }

    /** AdManager as the ads module builds it (AdMob stand-in). */
    private fun adManager(): AdManager {
        // The provider lambda reads adapter only when called, so it can be assigned after
        // AdManager exists; a call before the next assignment would throw
        // UninitializedPropertyAccessException.
        lateinit var adapter: AftAdsAdapter
        val ads = AdsModule().provideAdManager(app, { analytics }, { purchases }, { AdPreferences(app) }, { adapter })
        adapter = AftAdsAdapter(ads)
        return ads
    }

    /** The app's parts wired as the component does; with [configured] the Encrypter holds what decoding the hidden config gives. */
    private fun controller(configured: Boolean): Pair<VpnConnectionController, VpnConnectionManager> = runBlocking {
        // Initialized before takeConfig, which itself waits for initialization before writing its
        // fields.
        val encrypter = Encrypter(app) { gson }
        encrypter.awaitInitialization()
        // backend.start() gives the base URL stored in the Encrypter; without it the Encrypter
        // keeps only its own config.
        if (configured) encrypter.takeConfig(backend.start(), apiKey, aesKey, aesIv)
        // Created as the system creates it (injected through the app's graph), then handed this test's parts.
        service.onCreate()
        VpnServiceInjector.injectPremiumRepository(service, PremiumRepository(purchases, remoteConfig))
        VpnServiceInjector.injectAppDatabaseProvider(service) { db }
        VpnServiceInjector.injectPurchases(service, purchases)
        VpnServiceInjector.injectAnalytics(service, analytics)
        VpnServiceInjector.injectEncrypter(service, encrypter)
        VpnServiceInjector.injectDatabaseCleaner(service, DatabaseCleaner { db })
        // Any bind to OpenVPNService now receives this service's binder, so the connection manager
        // talks to the injected instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, OpenVPNService::class.java), service.onBind(Intent(app, OpenVPNService::class.java))
        )
        // Built after the service is bindable, since it reaches the service by binding.
        val manager = VpnConnectionManager(app, AppPreferences(app)) { gson }
        val controller = VpnConnectionController(
            app, manager, DatabaseCleaner { db }, ApiClient(app, { gson }, encrypter), encrypter, NetworkMonitor(app),
            purchases, analytics, remoteConfig, adManager()
        )
        controller to manager
    }

    /**
     * Attached with commitNow to a set-up activity, so the fragment is live before connect uses it
     * as host.
     */
    private fun host() = HostFragment().also { fragment ->
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
    }

    @Test
    fun serversAreFetchedPingedTheBestLocationConnectedAndThenDisconnected() {
        val (controller, manager) = controller(configured = true)
        // The default condition waits until the list is non-null.
        val servers = await({ controller.serverList.value })
        assertEquals(listOf("Local 1", "Local 2"), servers.map { it.serverName })
        assertTrue(servers.all { it.pingValue > 0f })
        // fastestServer must be the very object with the lowest ping, not an equal copy.
        assertSame(servers.minBy { it.pingValue }, controller.fastestServer)

        val host = host()
        controller.connect(host)
        assertTrue(await({ controller.vpnStatus.value }, { it is VpnStatus.Connected }) is VpnStatus.Connected)
        assertSame(VpnUiState.Connected, manager.status.value)
        // An unpaid user's best location is the free server; the session row starts its free time.
        val row = await({ db.connectionDao().getLatest() })
        assertEquals("Local 1", row.serverName)
        assertTrue(row.isBestLocation)
        assertEquals(row.startTime, row.freeStartTime)

        controller.disconnect(host)
        assertSame(VpnUiState.Disconnected, await({ manager.status.value }, { it === VpnUiState.Disconnected }))
        assertTrue(await({ controller.vpnStatus.value }, { it is VpnStatus.NotConnected }) is VpnStatus.NotConnected)
    }

    @Test
    fun anUnpaidUserIsRefusedAPremiumServer() {
        val (controller, manager) = controller(configured = true)
        // Any server marked not free serves as the premium one.
        val premium = await({ controller.serverList.value }).first { !it.isFree }
        controller.selectServer(premium)
        controller.connect(host())
        val status = await({ controller.vpnStatus.value }, { it is VpnStatus.Error })
        assertSame(VpnStatus.ErrorType.CONNECT, (status as VpnStatus.Error).getErrorType())
        assertTrue(manager.status.value is VpnUiState.Error)
        // A refused connection leaves no session row.
        assertEquals(null, db.connectionDao().getLatest())
    }

    @Test
    fun aPlainRunWithoutTheHiddenConfigEndsInTheFetchError() {
        // Background exceptions are collected instead of going to the previous handler, so a crash
        // during the failing fetch fails the assertion below.
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // Without takeConfig the Encrypter holds no backend address, so fetching the servers
            // fails.
            val (controller, _) = controller(configured = false)
            controller.connect(host())
            val status = await({ controller.vpnStatus.value }, { it is VpnStatus.Error })
            assertNotNull(status as? VpnStatus.Error)
            assertSame(VpnStatus.ErrorType.FETCH, status.getErrorType())
            assertTrue(uncaught.toString(), uncaught.isEmpty())
        } finally {
            // Restored in finally, so later tests keep the usual handler even if an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun disconnectReturnsWhenTheServiceCannotBeBound() {
        // Every bindService call for OpenVPNService now fails.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, OpenVPNService::class.java))
        val manager = VpnConnectionManager(app, AppPreferences(app)) { gson }
        // Launched on the app's default scope; the await below polls isCompleted with the looper
        // running, so a disconnect that hangs runs into the 20 s limit.
        val disconnect = AppCoroutineScopes.default.launch { manager.disconnect() }
        assertTrue(await({ disconnect.isCompleted }, { it }))
        assertSame(VpnUiState.NotConnected, manager.status.value)
    }
}

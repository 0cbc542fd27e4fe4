/*
 * Tests PurchaseManager wired through WiredPurchases with the purchases backend running locally
 * and its address passed in the purchases.baseUrl system property, which must be set before
 * wiring. run() starts suspending calls on the main dispatcher and pumps the main looper until
 * they finish, as the screens call them. Further tests send requests through
 * AuthorizationInterceptor built by di/AppModule, one of them to a local HttpServer that refuses
 * every request, to see how a 401 is retried.
 */
package app.purchase

import com.melmetro.visionvpn.ui.awaitOnMain
import kotlinx.coroutines.async
import android.content.ComponentName
import androidx.appcompat.app.AppCompatActivity
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.RuntimeEnvironment
import app.analytics.AnalyticsManager
import app.core.ConsentState
import app.core.PurchaseResult
import app.core.SetupState
import backend.PurchasesBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.Purchases
import com.sun.net.httpserver.HttpServer
import auth.AuthorizationInterceptor
import di.AppModule
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.Preferences

/** PurchaseManager wired as di/AppModule wires it, against the unpaid store stand-ins and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PurchaseManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = PurchasesBackendServer()
    private lateinit var manager: PurchaseManager

    @Before
    fun setUp() {
        // Set before WiredPurchases is built, which takes the backend address from this property.
        System.setProperty("purchases.baseUrl", backend.start())
        // No other process here shares the database: Room's invalidation service stays unbound.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })
        // awaitOnMain pumps the main looper until the given block returns a value, so setUp's
        // waits can finish.
        manager = WiredPurchases(app, analytics).setUp { awaitOnMain(block = it) }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        backend.stop()
        // Removed so no later test reads this run's backend address.
        System.clearProperty("purchases.baseUrl")
    }

    @Test
    fun setupSortsTheCatalogIntoPeriodsAndTheUnpaidStoreGivesNoPremium() {
        // setUp returned only once a setup state was published; here it must be Ready.
        assertEquals(SetupState.Ready, manager.callbackManager.setupState.value)
        val periods = run { manager.awaitDetailsByPeriod() }.mapValues { it.value.productId }
        assertEquals(mapOf(PurchasePeriod.SHORT to "premium_monthly", PurchasePeriod.LONG to "premium_yearly",
            PurchasePeriod.TRIAL to "premium_trial"), periods)
        assertFalse(manager.hasPurchase)
        assertFalse(manager.hasSubscription())
        assertNull(run { manager.manageSubscription() })
        // 29.99 a year against 4.99 a month: about 51 % less per day.
        assertEquals(0.506f, run { manager.getSavingsPercent(manager.getDetailsForPeriod(PurchasePeriod.LONG)) }, 0.001f)
        // Without a completed purchase queued, the purchase ends as Cancelled and grants nothing.
        assertTrue(run { manager.purchase(PurchasePeriod.SHORT, "test") } is PurchaseResult.Cancelled)
        assertFalse(manager.hasPurchase)
    }

    @Test
    fun aPaidPurchaseIsVerifiedByTheBackendBeforeItCounts() {
        // Queues success for the next purchase flow.
        Purchases.completeNextPurchase()
        assertTrue(run { manager.purchase(PurchasePeriod.LONG, "test") } is PurchaseResult.Success)
        // Verification by the backend finishes after purchase returns, so the main looper is
        // pumped until hasPurchase turns true.
        awaitOnMain { manager.hasPurchase.takeIf { it } }
        // Exactly one purchase token reached the backend for verification.
        assertEquals(1, backend.verifiedTokens().size)
        assertTrue(manager.hasSubscription())
        assertEquals(ConsentState.Purchased, manager.callbackManager.consentState.value)
        // The manage URL carries the bought product and the app's package.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_yearly&package=${app.packageName}",
            run { manager.manageSubscription() })
    }

    /** [request] through AuthorizationInterceptor as di/AppModule builds it, its handshake with the backend stand-in. */
    private fun intercepted(request: Request): Response {
        val module = AppModule()
        val interceptor = AuthorizationInterceptor(module.provideAuthorizationApi(module.provideGsonConverterFactory()), app.packageName)
        // Each call builds a new interceptor, so no token is carried over from an earlier test.
        return OkHttpClient.Builder().addInterceptor(interceptor).build().newCall(request).execute()
    }

    @Test
    fun aGetPassesTheInterceptorWithoutABody() {
        val url = System.getProperty("purchases.baseUrl") + "none"
        // A GET without a body passes the interceptor and the server's 404 comes back unchanged.
        assertEquals(404, intercepted(Request.Builder().url(url).build()).use { it.code })
    }

    @Test
    fun aRefusedTokenIsRenewedOnceEvenWhenTheRefusalHasABody() {
        val refusals = mutableListOf<String?>()
        // Port 0 lets the system pick a free loopback port; the handler records each request's
        // Authorization header.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") {
                refusals += it.requestHeaders.getFirst("Authorization")
                // Refuses with 401 and a 7-byte body, "expired".
                it.sendResponseHeaders(401, 7)
                it.responseBody.use { body -> body.write("expired".toByteArray()) }
            }
            start()
        }
        try {
            val url = "http://${server.address.address.hostAddress}:${server.address.port}/verify"
            // The retried request is refused too, and its 401 is what the caller finally gets.
            assertEquals(401, intercepted(Request.Builder().url(url).post("{}".toRequestBody()).build()).use { it.code })
            // the second attempt carries the token of a new handshake
            assertEquals(2, refusals.toSet().size)
        } finally {
            // Stops at once, so the port is freed even when an assertion fails.
            server.stop(0)
        }
    }

    /** Runs a suspending call on the main thread, as the screens do, while the test keeps the main looper running. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        // Dispatchers.Main runs the block on the Robolectric main looper, which only moves while
        // awaitOnMain pumps it.
        val call = GlobalScope.async(Dispatchers.Main) { block() }
        // The result is wrapped, so a call that returns null, as manageSubscription does for an
        // unpaid user, still counts as finished; null is the not-yet answer.
        awaitOnMain { if (call.isCompleted) Result.success(call.getCompleted()) else null }
        // getCompleted returns the result or rethrows the exception the call ended with.
        return call.getCompleted()
    }
}

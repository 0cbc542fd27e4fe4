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
import di.AppModule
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
        System.setProperty("purchases.baseUrl", backend.start())
        // No other process here shares the database: Room's invalidation service stays unbound.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })
        manager = WiredPurchases(app, analytics).setUp { awaitOnMain(block = it) }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("purchases.baseUrl")
    }

    @Test
    fun setupSortsTheCatalogIntoPeriodsAndTheUnpaidStoreGivesNoPremium() {
        assertEquals(SetupState.Ready, manager.callbackManager.setupState.value)
        val periods = run { manager.awaitDetailsByPeriod() }.mapValues { it.value.productId }
        assertEquals(mapOf(PurchasePeriod.SHORT to "premium_monthly", PurchasePeriod.LONG to "premium_yearly",
            PurchasePeriod.TRIAL to "premium_trial"), periods)
        assertFalse(manager.hasPurchase)
        assertFalse(manager.hasSubscription())
        assertNull(run { manager.manageSubscription() })
        // 29.99 a year against 4.99 a month: about 51 % less per day.
        assertEquals(0.506f, run { manager.getSavingsPercent(manager.getDetailsForPeriod(PurchasePeriod.LONG)) }, 0.001f)
        assertTrue(run { manager.purchase(PurchasePeriod.SHORT, "test") } is PurchaseResult.Cancelled)
        assertFalse(manager.hasPurchase)
    }

    @Test
    fun aPaidPurchaseIsVerifiedByTheBackendBeforeItCounts() {
        Purchases.completeNextPurchase()
        assertTrue(run { manager.purchase(PurchasePeriod.LONG, "test") } is PurchaseResult.Success)
        awaitOnMain { manager.hasPurchase.takeIf { it } }
        assertEquals(1, backend.verifiedTokens().size)
        assertTrue(manager.hasSubscription())
        assertEquals(ConsentState.Purchased, manager.callbackManager.consentState.value)
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_yearly&package=${app.packageName}",
            run { manager.manageSubscription() })
    }

    /** Runs a suspending call on the main thread, as the screens do, while the test keeps the main looper running. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.Main) { block() }
        awaitOnMain { if (call.isCompleted) Result.success(call.getCompleted()) else null }
        return call.getCompleted()
    }
}

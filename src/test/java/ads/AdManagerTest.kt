/*
 * Robolectric tests for AdManager, built by the same module providers the app uses over a
 * PurchaseManager that talks to an in-process PurchasesBackendServer. setUp starts that server and
 * puts its address in the purchases.baseUrl system property. It moves the process lifecycle to
 * STARTED and pumps the main looper until billing is ready and consent setup has a state. Only
 * then does it build AdManager and the AftAdsAdapter, which AdManager reads lazily. Each test
 * loads or shows ad units and checks results, views, dialogs or listener calls. await and onMain
 * pump the main looper so coroutines on Dispatchers.Main can progress while the test thread waits.
 */
package ads

import ads.adapter.AftAdsAdapter
import ads.core.AdEvent
import ads.core.AdPreferences
import ads.core.AdResult
import adcore.AdListener
import android.content.ComponentName
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.MultiInstanceInvalidationService
import app.abtest.NetworkMonitor
import app.analytics.AnalyticsManager
import app.core.PurchaseResult
import app.provider.PrefProvider
import app.purchase.PurchaseManager
import app.purchase.PurchasePeriod
import app.util.AppUtil
import app.util.StringCipher
import backend.PurchasesBackendServer
import app.ui.serverlist.BannerAdViewHolder
import app.ui.serverlist.ServerSelectItem
import binding.NativeAdBinder
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmetro.visionvpn.R
import com.revenuecat.purchases.Purchases
import di.AppModule
import app.di2.AppModule as AdsModule
import javax.inject.Provider
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.Preferences
import ui.binding.ContainerBindingBase
import ui.binding.NativeAdViewBinding

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })
    private val adPreferences = AdPreferences(app)
    private val backend = PurchasesBackendServer()
    private lateinit var purchases: PurchaseManager
    private lateinit var adapter: AftAdsAdapter
    private lateinit var ads: AdManager

    /** The ad manager as app/di2/AppModule makes it, over purchases as di/AppModule makes them (unpaid store). */
    @Before
    fun setUp() {
        // Reset for every test, because failedLoadIsReportedAsFailed sets it to 3.
        MobileAds.setLoadErrorCode(-1)
        System.setProperty("purchases.baseUrl", backend.start())
        // With this shadow setting, bindService to Room's multi-instance invalidation service
        // returns false instead of binding.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        val module = AppModule()
        val gson = module.provideGsonConverterFactory()
        val prefs = module.providePurchasePrefManager(app, PrefProvider { StringCipher(app) }, module.provideDatabaseProvider(app))
        // Lazy because the observer needs purchases, which is assigned only after billing, and
        // billing needs the observer. The Provider and lambdas read them only when first called.
        val observer by lazy { module.provideLifecycleObserver(Provider { purchases }) }
        val holder = module.provideActivityHolder()
        val billing = module.provideBillingClientHandler(app, { purchases }, analytics, { observer }, holder)
        purchases = module.providePurchasesManager(app, NetworkMonitor(app), AppUtil(app), analytics,
            module.provideCallbackManager(prefs), prefs, billing, module.provideRevenueCatProvider(app),
            module.providePurchaseTracker(billing, prefs, module.provideWebServerProvider(app, gson, module.provideAuthorizationApi(gson))),
            holder, { observer })
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        // Reading isResumed forces the lazy observer to be created now, after purchases has been
        // assigned.
        observer.isResumed
        // Each await pumps the main looper until an asynchronous setup step has finished, so every
        // test starts with billing ready and a consent setup state.
        await { billing.get().isReady() }
        purchases.setup("test-api-key")
        purchases.observeConsentState(ProcessLifecycleOwner.get()) {}
        await { purchases.callbackManager.setupState.value != null }
        // adapter is still unset here. The lambda reads it only when AdManager calls it, and it is
        // assigned on the next line before any test runs. An earlier call would throw
        // UninitializedPropertyAccessException.
        ads = AdsModule().provideAdManager(app, { analytics }, { purchases }, { adPreferences }, { adapter })
        adapter = AftAdsAdapter(ads)
    }

    @After
    fun tearDown() {
        // Stopping the server and clearing the property leaves the next test's setUp to start from
        // scratch.
        backend.stop()
        System.clearProperty("purchases.baseUrl")
    }

    /** Runs the main looper (and its clock) until [condition] holds. */
    private fun await(condition: () -> Boolean) {
        // The deadline is 20 s of real time. Each round advances the looper clock by 10 ms and
        // sleeps 2 ms so that background threads also progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    /** Runs [block] on the main dispatcher, as the app's screens do (off it when [main] is false, as VpnConnectionController does). */
    @Suppress("OPT_IN_USAGE")
    private fun <T> onMain(main: Boolean = true, block: suspend () -> T): T {
        // The scope has no parent, so the test thread waits through await instead of blocking.
        // getCompleted rethrows the exception if block failed. With main false, the looper is
        // still pumped because block may post work to it.
        val result = CoroutineScope(if (main) Dispatchers.Main else Dispatchers.Default).async { block() }
        await { result.isCompleted }
        return result.getCompleted()
    }

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun bannerLoadsIntoItsListContainer() {
        val activity = activity()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val cell = DataBindingUtil.inflate<ContainerBindingBase>(LayoutInflater.from(activity), R.layout.item_list_banner_ad, root, true)
        // Lets layout run so the container has a width before the banner is sized from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val banner = adapter.createAd("banner-unit", ads, analytics).createView(cell.container, true, true)

        val result = onMain { ads.loadAd("banner-unit", banner, false) }

        assertTrue(result.toString(), result is AdResult.SuccessWithView)
        val view = result.ad as BannerAdView
        BannerAdViewHolder(cell).setItem(ServerSelectItem(R.layout.item_list_banner_ad, view))
        assertSame(view, cell.container.getChildAt(0))
        val adView = view.getChildAt(0) as AdView
        // The banner width in dp must equal the container's pixel width divided by density, within
        // 1. For example, 1080 px at density 2.625 gives about 411 dp.
        assertEquals(cell.container.width / app.resources.displayMetrics.density, adView.adSize.width.toFloat(), 1f)
        assertEquals(1, adView.childCount)
    }

    @Test
    fun interstitialShowsOverTheActivityAndEndsWhenClosed() {
        val activity = activity()
        val started = System.currentTimeMillis()
        // Started with async so the test thread can pump the looper and dismiss the dialog while
        // showAd is suspended.
        val event = CoroutineScope(Dispatchers.Main).async { ads.showAd(activity, "interstitial-unit") }
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // closed a moment after it is shown, as a user would
        val shownAt = System.currentTimeMillis()
        // A 300 ms gap means the close does not happen in the same looper turn as the show.
        await { System.currentTimeMillis() - shownAt > 300 }
        ShadowDialog.getLatestDialog().dismiss()
        await { event.isCompleted }

        @Suppress("OPT_IN_USAGE")
        val closed = event.getCompleted()
        assertTrue(closed.toString(), closed is AdEvent.ClosedEvent)
        assertTrue(System.currentTimeMillis() - started < 5000)
    }

    @Test
    fun closeWaitEndsWhenTheAdWasClosedBeforeIt() {
        val controller = adapter.createInterstitialAd("interstitial-unit", ads, analytics)
        // shown and closed at once, before the close is waited for
        controller.notifyShown()
        controller.notifyClosed()
        // Gives any work posted by the two notify calls 200 ms to run before waitForHide is
        // called.
        Thread.sleep(200)

        // withTimeoutOrNull turns a wait that never ends into null, which fails the ClosedEvent
        // check instead of hanging the test.
        val event = onMain { withTimeoutOrNull(3000) { controller.waitForHide() } }
        assertTrue(event.toString(), event is AdEvent.ClosedEvent)
    }

    @Test
    fun listenerHearsTheInterstitialHiddenWhenClosed() {
        val activity = activity()
        val controller = adapter.createInterstitialAd("interstitial-unit", ads, analytics)
        var hidden = 0
        // Only onAdHidden is counted. The other callbacks are required by the interface and
        // ignored.
        controller.addListener(activity, object : AdListener {
            override fun onReleased() {}
            override fun onAdRequested() {}
            override fun onAdLoaded(cached: Boolean) {}
            override fun onAdFailedToLoad(message: String) {}
            override fun onAdViewRequested() {}
            override fun onAdShown() {}
            override fun onAdFailedToShow(message: String) {}
            override fun onAdClosed() {}
            override fun onAdHidden() { hidden++ }
        })
        val event = CoroutineScope(Dispatchers.Main).async { controller.showAd(activity) }
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val shownAt = System.currentTimeMillis()
        await { System.currentTimeMillis() - shownAt > 300 }
        ShadowDialog.getLatestDialog().dismiss()
        await { event.isCompleted }

        // Exactly 1: the hidden callback must fire once per close, neither zero times nor twice.
        assertEquals(1, hidden)
    }

    @Test
    fun loadAfterACancelledLoadIsSent() {
        // This load must succeed, so the manager and the ad library are known to work before the
        // cancelled call.
        assertTrue(onMain(false) { ads.loadAd("other-unit", 4000L) }.success)
        // the caller is cancelled (its screen closed) as the request is built
        val cancelled = CoroutineScope(Dispatchers.Main).async {
            // The coroutine cancels itself first, so loadAd runs in an already-cancelled
            // coroutine. The test only waits for it to complete, whatever its outcome.
            currentCoroutineContext().cancel()
            ads.loadAd("interstitial-unit")
        }
        await { cancelled.isCompleted }

        // The same unit must still load after the cancelled call. A request left pending by that
        // call would make this fail.
        val result = onMain(false) { ads.loadAd("interstitial-unit", 4000L) }
        assertTrue(result.toString(), result.success)
    }

    @Test
    fun awaitInitEndsOnceAnAdIsMarkedShown() {
        val waiting = CoroutineScope(Dispatchers.Main).async { adPreferences.awaitInit() }
        // idle runs only the tasks due now and does not advance the clock, so waiting must still
        // be suspended afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(waiting.isCompleted)

        adPreferences.markShown()
        await { waiting.isCompleted }
    }

    @Test
    fun nativeAdIsBoundIntoNativeAdLayoutAndRequestsAreNonPersonalisedWithoutConsent() {
        ads.isPersonalizedAdsEnabled = false
        val request = onMain { adapter.getAdRequest() }
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("npa"))
        var loaded: NativeAd? = null
        // The ad is loaded straight through AdLoader, not AdManager. The callback stores it, and
        // the looper pump lets the callback fire.
        AdLoader.Builder(app, "native-unit").forNativeAd { loaded = it }.build().loadAd(request)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // !! fails the test with a NullPointerException if no ad arrived during the 100 ms pump.
        val ad = loaded!!

        val activity = activity()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        // Inflated with attachToParent false and added by hand after setAd, so the test controls
        // when the view enters and leaves root.
        val binding = DataBindingUtil.inflate<NativeAdViewBinding>(LayoutInflater.from(activity), R.layout.native_ad_layout, root, false)
        binding.nativeAdView.setAd(ad, NativeAdBinder(binding))
        root.addView(binding.root)

        assertSame(binding.root, root.getChildAt(0))
        assertSame(ad, binding.admobNativeAdView.nativeAd)
        assertSame(binding.adChoicesView, binding.admobNativeAdView.adChoicesView)
        assertEquals(ad.headline, binding.bodyTextView.text.toString())
        assertTrue(binding.headlineTextView.text.toString() in listOf(ad.headline, ad.body))
        assertEquals(ad.callToAction, binding.callToActionButton.text.toString())
        root.removeView(binding.root)
        // Detaching the bound view from root must destroy the ad.
        assertTrue(ad.isDestroyed)
    }

    @Test
    fun failedLoadIsReportedAsFailed() {
        MobileAds.setLoadErrorCode(3)
        val result = onMain(false) { ads.loadAd("interstitial-unit", 4000L) }
        assertFalse(result.success)
        // message!! fails on a null message, so a failed load must carry one.
        assertTrue(result.message, result.message!!.contains("No fill."))
    }

    @Test
    fun premiumUserGetsNoAdRequested() {
        val activity = activity()
        // Queued before purchase() so that call returns Success. The test then waits until
        // hasPurchase reflects it.
        Purchases.completeNextPurchase()
        val purchase = onMain { purchases.purchase(PurchasePeriod.LONG, "test") }
        assertTrue(purchase.toString(), purchase is PurchaseResult.Success)
        await { purchases.hasPurchase }
        // Counted after the purchase, so only requests made for the premium user are compared.
        val loads = MobileAds.getLoadCount()

        assertTrue(onMain(false) { ads.loadAd("interstitial-unit", 4000L) } is AdResult.Empty)
        val event = onMain { ads.showAd(activity, "interstitial-unit") }
        assertFalse(event.success)
        // Equal counts show that neither loadAd nor showAd reached the ad library for this user.
        assertEquals(loads, MobileAds.getLoadCount())
    }
}

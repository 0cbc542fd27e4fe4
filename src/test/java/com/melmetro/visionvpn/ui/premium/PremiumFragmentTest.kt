package com.melmetro.visionvpn.ui.premium

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.room.MultiInstanceInvalidationService
import app.abtest.NetworkMonitor
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import app.util.AppUtil
import app.util.StringCipher
import backend.PurchasesBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmetro.visionvpn.R
import com.revenuecat.purchases.Purchases
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import di.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import premiuminject.PremiumFragmentInjector
import storage.Preferences
import ui.binding.ButtonsLayoutBinding

/**
 * The premium screen on the store's catalog, hosted by an activity that hands it a fragment component filling its
 * injected fields as the DI graph will (the graph itself is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PremiumFragmentTest.TestApp::class)
class PremiumFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = PurchasesBackendServer()
    private val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })

    init {
        System.setProperty("purchases.baseUrl", backend.start())
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
    }
    private val purchases = purchaseManager()

    /** The application component's part the fragment bases read: Hilt's getContext flag (not disabled). */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any =
            object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
                override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
            }
    }

    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        lateinit var purchases: PurchaseManager
        lateinit var analytics: AnalyticsManager

        override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = object : GeneratedComponent, FragmentComponent, PremiumFragmentInjector {
                    override fun injectPremiumFragment(instance: PremiumFragment) {
                        instance.purchases = purchases
                        instance.analytics = analytics
                        instance.networkController = NetworkMonitor(this@Host)
                    }
                }
            }
        }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("purchases.baseUrl")
    }

    private fun purchaseManager(): PurchaseManager {
        val module = AppModule()
        val converter = module.provideGsonConverterFactory()
        val prefs = module.providePurchasePrefManager(app, { StringCipher(app) }, module.provideDatabaseProvider(app))
        val holder = module.provideActivityHolder()
        lateinit var manager: PurchaseManager
        val observer by lazy { module.provideLifecycleObserver { manager } }
        val billing = module.providleBillingManagerProvider(app, { manager }, analytics, { observer }, holder)
        val tracker = module.providePurchaseTracker(billing, prefs, module.provideWebServerProvider(app, converter, module.provideApiService(converter)))
        manager = module.providePurchasesManager(app, NetworkMonitor(app), AppUtil(app), analytics,
            module.provideCallbackManager(prefs), prefs, billing, module.provideRevenueCatProvider(app), tracker, holder, { observer })
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        observer.isResumed
        await { billing.get().isReady().takeIf { it } }
        manager.setup("test-api-key")
        manager.observeConsentState(ProcessLifecycleOwner.get()) {}
        await { manager.callbackManager.setupState.value }
        return manager
    }

    @Test
    fun thePlansShowTheirPricesAndSavingsAndTheYearlyButtonBuysIt() {
        val controller = Robolectric.buildActivity(Host::class.java)
        val host = controller.get().also { it.purchases = purchases; it.analytics = analytics }
        controller.setup()
        // The app's graph, entered at the premium screen as the server list opens it.
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        val nav = navHost.navController
        nav.setGraph(nav.navInflater.inflate(R.navigation.nav_graph).apply { setStartDestination(R.id.premiumFragment) },
            // navigate() (app.ui) adds the destination id the screen checks before it closes.
            bundleOf("redirectFrom" to "premium_location_select", "destinationIdInternal" to R.id.premiumFragment))
        val fragment = await { navHost.childFragmentManager.fragments.firstOrNull() as? PremiumFragment }
        val binding = await { (fragment.binding as ButtonsLayoutBinding).takeIf { it.labelTextView.text.isNotEmpty() } }
        assertEquals("USD 4.99 / 1 month", binding.secondaryButton.text.toString())
        assertEquals("USD 29.99 / 1 year", binding.primaryButton.text.toString())
        assertEquals("1 week free trial", binding.tertiaryButton.text.toString())
        assertEquals("Save 51%", binding.summaryTextView.text.toString())
        assertEquals("1 week free trial", binding.labelTextView.text.toString())

        Purchases.completeNextPurchase()
        binding.primaryButton.performClick()
        await { purchases.hasPurchase.takeIf { it } }
        assertTrue(purchases.hasSubscription())
        // Bought: the screen closes.
        await { (nav.currentDestination?.id != R.id.premiumFragment).takeIf { it } }
    }

    private fun <T> await(block: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            block()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

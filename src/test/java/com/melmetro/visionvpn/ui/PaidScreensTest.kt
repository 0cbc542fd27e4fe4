/*
 * Runs the server list, premium and trial screens inside the real app. A local purchases backend
 * starts first and its address goes into the "purchases.baseUrl" property. A VPN backend serves
 * stubs/backend/servers.json under an API key, key and IV. Tests reach private members of
 * VpnConnectionController by reflection to give its Encrypter a config, swap in a new ApiClient
 * and refetch servers, then navigate by clicking real views and poll with awaitOnMain. tearDown
 * stops both servers and clears the property, so the next test's app reads a fresh address.
 */
package com.melmetro.visionvpn.ui

import app.abtest.takeConfig
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.abtest.ApiClient
import app.abtest.AppPreferences
import app.abtest.Encrypter
import app.abtest.VpnConnectionController
import backend.PurchasesBackendServer
import backend.VpnBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.consent.ConsentFragment
import com.melmetro.visionvpn.ui.home.HomeFragment
import com.melmetro.visionvpn.ui.premium.PremiumFragment
import com.melmetro.visionvpn.ui.serverselect.ServerSelectFragment
import com.melmetro.visionvpn.ui.trial.TrialFragment
import com.revenuecat.purchases.Purchases
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import storage.Preferences
import ui.binding.PremiumBinding
import ui.binding.ConnectBindingImpl
import ui.binding.ListBinding
import ui.binding.PaywallBindingBase
import ui.binding.ServerItemBinding

/** The server list, premium and trial screens in the running app (consent already given, unpaid store). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PaidScreensTest {
    // Started before the app is created: its graph reads the address when it builds the purchases clients.
    private val purchasesBackend = PurchasesBackendServer().also { System.setProperty("purchases.baseUrl", it.start()) }
    /**
     * With LazyApplication ON, this first getApplication call creates the app, and it runs after
     * purchasesBackend's initializer because of declaration order; moving this field above that
     * one would build the graph before the property is set.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    /**
     * The server gets the same key and IV that configureVpnBackend later hands to takeConfig, so
     * both sides encode and decode with one pair.
     */
    private val vpnBackend = VpnBackendServer(File("stubs/backend/servers.json"), "test-api-key", aesKey, aesIv)
    /**
     * Set by launch; serverRow checks isInitialized so the app is configured and launched only
     * once per test.
     */
    private lateinit var activity: MainActivity

    /** Starts the app from its launcher intent; with [consentGiven] the consent screen was accepted on an earlier run. */
    private fun launch(consentGiven: Boolean = true) {
        // These two flags decide whether the start shows consent: true skips it, false makes this
        // a first run.
        AppPreferences(app).apply {
            isPrivacyPolicyAgreed = consentGiven
            isPrivacyNoteAgreed = consentGiven
        }
        // Accepting the consent screen opted in to analytics too.
        if (consentGiven) Preferences(app).setConsent(true).also { app.analytics.setOptedIn(true) }
        activity = app.launchMain()
    }

    @After
    fun tearDown() {
        vpnBackend.stop()
        purchasesBackend.stop()
        System.clearProperty("purchases.baseUrl")
    }

    /**
     * The as? cast yields null while another screen is shown, so awaitOnMain keeps polling until
     * an F appears, for 30 s at most.
     */
    private inline fun <reified F : Fragment> shown(): F = awaitOnMain { activity.shownScreen() as? F }

    /** The app's controller given what decoding the hidden config gives, then fetching the list again. */
    private fun configureVpnBackend() = runBlocking {
        val controller = app.vpnConnectionController
        // Opens a private field by name; renaming it in VpnConnectionController makes
        // getDeclaredField throw NoSuchFieldException.
        fun field(name: String) = VpnConnectionController::class.java.getDeclaredField(name).apply { isAccessible = true }
        val encrypter = field("encrypter").get(controller) as Encrypter
        // start() returns the backend's address, which takeConfig stores in the controller's own
        // Encrypter together with the API key, key and IV.
        encrypter.takeConfig(vpnBackend.start(), "test-api-key", aesKey, aesIv)
        // This Gson reads and writes only fields marked @Expose; the new ApiClient gets it through
        // a provider lambda.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        // Replaces the controller's client with one built around the configured encrypter, so
        // later requests use the config.
        field("apiClient").set(controller, ApiClient(app, { gson }, encrypter))
        // fetchServers takes no parameters and is invoked reflectively, so the server list is
        // reloaded through the new client.
        VpnConnectionController::class.java.getDeclaredMethod("fetchServers").apply { isAccessible = true }.invoke(controller)
    }

    /** Home (the app is started first if need be), then the server list as its location row opens it; returns the list's row whose text is [name]. */
    private fun serverRow(name: String): View {
        // Only the first call in a test configures and launches; later calls reuse the running
        // activity.
        if (!::activity.isInitialized) {
            configureVpnBackend()
            launch()
        }
        shown<HomeFragment>()
        // The location row on home is what opens the server list.
        activity.findViewById<View>(R.id.locationLayout)!!.performClick()
        val list = (shown<ServerSelectFragment>().binding as ListBinding).recyclerView
        return awaitOnMain {
            // Each poll measures and lays out the list at 1080 x 1920 so the adapter binds rows as
            // children; only rows that fit that height exist to be searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { row -> (DataBindingUtil.getBinding<ViewDataBinding>(row) as? ServerItemBinding)?.server?.serverName == name }
        }
    }

    @Test
    fun choosingAFreeServerAnswersHomeWithIt() {
        serverRow("Local 1").performClick()
        val home = shown<HomeFragment>()
        // Home takes the choice (not the best location), shows it and connects to it.
        awaitOnMain { (home.binding as ConnectBindingImpl).locationTextView.text.toString().takeIf { it == "Local 1" } }
        awaitOnMain { app.vpnConnectionController.connectedServer.value?.takeIf { it.serverName == "Local 1" } }

        // The best-location row answers with no server: home goes back to the best location.
        serverRow(app.getString(R.string.best_location)).performClick()
        awaitOnMain { (shown<HomeFragment>().binding as ConnectBindingImpl).locationTextView.text.toString().takeIf { it == app.getString(R.string.best_location) } }
        // The best location leaves the controller with no connected server.
        assertEquals(null, app.vpnConnectionController.connectedServer.value)
    }

    @Test
    fun aLockedServerOpensThePremiumScreenWhosePlansComeFromTheCatalogAndWhichClosesOnceBought() {
        serverRow("Local 2").performClick()
        val premium = shown<PremiumFragment>()
        // The redirectFrom argument tells premium that a locked location opened it.
        assertEquals("premium_location_select", premium.requireArguments().getString("redirectFrom"))
        // Plans load from the catalog asynchronously; a non-empty label marks that the buttons are
        // filled.
        val binding = awaitOnMain { (premium.binding as PremiumBinding).takeIf { it.labelTextView.text.isNotEmpty() } }
        assertEquals("USD 4.99 / 1 month", binding.secondaryButton.text.toString())
        assertEquals("USD 29.99 / 1 year", binding.primaryButton.text.toString())
        assertEquals("1 week free trial", binding.tertiaryButton.text.toString())
        assertEquals("Save 51%", binding.summaryTextView.text.toString())
        assertEquals("1 week free trial", binding.labelTextView.text.toString())

        // The unpaid store ends a purchase as cancelled by the user: the screen stays, nothing is bought.
        binding.secondaryButton.performClick()
        // A cancelled purchase shows up only as the "purchase_user_cancel" event in the analytics
        // log.
        awaitOnMain { FirebaseAnalytics.getInstance(app).events.firstOrNull { it.key == "purchase_user_cancel" } }
        // A cancelled purchase leaves hasPurchase false.
        assertTrue(!app.purchases.hasPurchase)
        shown<PremiumFragment>()

        // Makes the following purchase succeed, unlike the cancelled one above.
        Purchases.completeNextPurchase()
        binding.primaryButton.performClick()
        awaitOnMain { app.purchases.hasPurchase.takeIf { it } }
        assertTrue(app.purchases.hasSubscription())
        // Once bought, premium closes back to the server list it was opened from.
        shown<ServerSelectFragment>()

        // The store keeps what it sold: the owned-purchases refresh 5 s after the verification finds it again.
        val refreshed = System.currentTimeMillis() + 6_000
        settleOnMain { System.currentTimeMillis() > refreshed }
        assertTrue(app.purchases.hasPurchase)
        // Back returns to home, and serverRow reopens the list; Local 2 is now owned, so choosing
        // it reaches home instead of premium.
        activity.onBackPressedDispatcher.onBackPressed()
        serverRow("Local 2").performClick()
        awaitOnMain { (shown<HomeFragment>().binding as ConnectBindingImpl).locationTextView.text.toString().takeIf { it == "Local 2" } }
    }

    @Test
    fun theTrialScreenShowsItsPlanAndLeavesOnceBought() {
        // The first run: the consent screen's accept leads an unpaid user to the trial offer.
        launch(consentGiven = false)
        shown<ConsentFragment>()
        activity.findViewById<View>(R.id.acceptButton)!!.performClick()
        // Accepting consent as an unpaid user leads to TrialFragment, whose binding is read
        // through the shared paywall base type.
        val binding = shown<TrialFragment>().binding as PaywallBindingBase
        // The price text stays empty until the plans load.
        awaitOnMain { binding.trialPeriodButton.text.takeIf { it.isNotEmpty() } }
        assertEquals("USD 4.99 / 1 month", binding.trialPeriodButton.text.toString())
        assertEquals("1 week free trial", binding.explanationTextView.text.toString())

        Purchases.completeNextPurchase()
        binding.trialPeriodButton.performClick()
        awaitOnMain { app.purchases.hasPurchase.takeIf { it } }
        // After the purchase the trial screen leaves for home.
        shown<HomeFragment>()
    }

    @Test
    fun theTrialScreensSkipAndContinueWithAdsLeadHome() {
        // The first run: the trial is on offer, and the close button skips it.
        launch(consentGiven = false)
        shown<ConsentFragment>()
        activity.findViewById<View>(R.id.acceptButton)!!.performClick()
        (shown<TrialFragment>().binding as PaywallBindingBase).closeImageView.performClick()
        shown<HomeFragment>()

        // Every third start of an unpaid user who went on with ads shows the screen again, now with "continue with ads".
        AppPreferences(app).sessionCount = 2
        // A new MainActivity is built over the same app, and activity now points to it; consent is
        // given by default.
        launch()
        val binding = shown<TrialFragment>().binding as PaywallBindingBase
        assertEquals(View.VISIBLE, binding.continueWithAdsTextView.visibility)
        binding.continueWithAdsTextView.performClick()
        shown<HomeFragment>()
        // Continuing with ads stores the trial as activated in AppPreferences.
        assertTrue(AppPreferences(app).isTrialActivated)
    }
}

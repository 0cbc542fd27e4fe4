/*
 * Drives the home screen in the real app with the VPN service and backend wired by hand. launch
 * stores consent and can configure the controller's Encrypter, then reruns ApiClient.fetchConfig
 * reflectively. It creates OpenVPNService and hands its binder to the app's early connection,
 * starts MainActivity and waits until the app goes quiet. settle is the shared loop: it advances
 * the main looper's clock, draws home, passes start requests to the service and grants the VPN
 * permission, so connects and disconnects complete.
 */
package com.melmetro.visionvpn.ui.home

import app.abtest.takeConfig
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.abtest.AppPreferences
import app.abtest.ApiClient
import app.abtest.Encrypter
import app.vpn.ConnectionData
import backend.VpnBackendServer
import com.google.android.gms.ads.MobileAds
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.base.core.OpenVPNService
import com.melmetro.visionvpn.ui.App
import com.melmetro.visionvpn.ui.MainActivity
import com.melmetro.visionvpn.ui.afterconnect.AfterConnectFragment
import com.melmetro.visionvpn.ui.disclosure.DisclosureDialog
import com.melmetro.visionvpn.ui.rate.RateDialogFragment
import java.io.File
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import model.VpnUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import vpn.state.VpnStatus

/** The home screen in the running app (MainActivity, DI graph), behind the hidden config with the VPN-backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    private val backend = VpnBackendServer(File("stubs/backend/servers.json"), "test-api-key", aesKey, aesIv)
    private val prefs = AppPreferences(app)
    /**
     * Created in launch; settle passes start intents to it.
     */
    private lateinit var service: OpenVPNService
    private lateinit var activity: MainActivity

    /**
     * A 1 x 1 bitmap that settle draws the home view into, so frame-driven animation moves on.
     */
    private val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    @After
    fun tearDown() = backend.stop()

    /** Starts the app past consent (a free user who agreed to both notes) on the home screen; [configured]: behind the hidden config. */
    private fun launch(configured: Boolean = true): HomeFragment {
        prefs.isPrivacyPolicyAgreed = true
        prefs.isPrivacyNoteAgreed = true
        // The graph's Encrypter gets what decoding the hidden config gives, and its API client (built at app start) reads it again.
        if (configured) {
            // Reads a private field of the controller by name; each call looks it up again.
            fun part(name: String) = app.vpnConnectionController.let { c -> c.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(c) }
            val encrypter = part("encrypter") as Encrypter
            // Without this block the app keeps whatever config it fetched at start.
            runBlocking {
                encrypter.takeConfig(backend.start(), "test-api-key", aesKey, aesIv)
                // fetchConfig is a suspend function, so it is invoked with this coroutine's
                // continuation as its last argument: if it returns COROUTINE_SUSPENDED the
                // coroutine waits for it, otherwise its result comes back at once.
                suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                    ApiClient::class.java.getDeclaredMethod("fetchConfig", Continuation::class.java).apply { isAccessible = true }
                        .invoke(part("apiClient"), c)
                }
            }
        }
        // The app checks the service's state once it has the binder (the checks it made before, without one, don't count).
        var checked = false
        // Flags any status emission; the flag is reset just before the binder is handed over, so
        // only later emissions count.
        val check = Observer<VpnUiState> { checked = true }
        app.vpnConnectionController.connectionManager.status.observeForever(check)
        // The system's part: the VPN service, injected through the graph, is bound.
        service = Robolectric.buildService(OpenVPNService::class.java).create().get()
        val binder = service.onBind(Intent(app, OpenVPNService::class.java))
        // Binds to this component made from now on receive this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        // The app binds at its start, before the service existed here (Robolectric then tells it of a binding without a
        // binder); Android hands the binder over once the service is up. (The app binds on another thread: the list is
        // read until the binding is in it, and the main looper runs first so the binder comes last.)
        val end = System.currentTimeMillis() + 20_000
        var early: List<ServiceConnection>
        do {
            // Throws once 20 s pass without the app's binding.
            check(System.currentTimeMillis() < end) { "the app never bound the VPN service" }
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching turns a failed read into an empty list, which keeps the loop going. The
            // name prefix selects the connections whose classes begin with VpnConnectionManager's
            // name.
            early = runCatching { shadowOf(app).boundServiceConnections.filter { it.javaClass.name.startsWith("app.abtest.VpnConnectionManager") } }.getOrDefault(emptyList())
            Thread.sleep(10)
        } while (early.isEmpty())
        // One more idle so queued main-thread work runs before the binder arrives.
        shadowOf(Looper.getMainLooper()).idle()
        checked = false
        // Delivers the binder by hand to each early connection, as Android would once the service
        // is up.
        early.forEach { it.onServiceConnected(ComponentName(app, OpenVPNService::class.java), binder) }
        activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        // The list fetched at app start had no config; the first connect fetches it again.
        val home = settle { shown() as? HomeFragment }
        // As on a device, the app's start settles (the service has told its state) before the user presses anything.
        settle { checked.takeIf { it } }
        // The observer is removed once it has done its job.
        app.vpnConnectionController.connectionManager.status.removeObserver(check)
        var quiet = 0
        // && means quiet grows only on rounds that find the looper idle, and it never resets; so
        // home returns after more than ten idle rounds, which need not be consecutive.
        return settle { home.takeIf { shadowOf(Looper.getMainLooper()).isIdle && ++quiet > 10 } }
    }

    private fun shown(): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment
        // Prefers the last added child, so dialogs shown by the graph, such as DisclosureDialog
        // and RateDialogFragment, count as shown; otherwise the primary navigation fragment.
        return host.childFragmentManager.fragments.lastOrNull() ?: host.childFragmentManager.primaryNavigationFragment
    }

    private fun nav() = (activity.supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment).navController

    /** Runs the main looper and its clock (and the system's part: a start request reaches the service) until [get] gives a value; 20 s at most. */
    private fun <T> settle(get: () -> T?): T {
        // A 20 s real-time deadline; get is checked before any step, so a ready value returns at
        // once.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            get()?.let { return it }
            // The failure message names the current destination and the VPN status: its error type
            // for an Error, otherwise its status text.
            check(System.currentTimeMillis() < end) { "timed out at ${nav().currentDestination}, ${app.vpnConnectionController.vpnStatus.value.let { (it as? VpnStatus.Error)?.getErrorType() ?: it?.getStatusText(app) }}" }
            // Unlike idle(), idleFor moves the looper's clock 20 ms each round, so delayed
            // main-thread tasks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Robolectric lays views out but draws no frames; MotionLayout moves its transition on when drawn, so a frame is drawn as Android would.
            (shown() as? HomeFragment)?.view?.draw(canvas)
            // Only start intents that carry extras go to onStartCommand, with flags 0 and start id
            // 1.
            shadowOf(app).nextStartedService?.takeIf { it.extras != null }?.let { service.onStartCommand(it, 0, 1) }
            // The user grants the VPN permission when the system asks.
            shadowOf(activity).nextStartedActivityForResult?.let { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, null) }
            Thread.sleep(20)
        }
    }

    /** The user closes the interstitial (the AdMob stand-in shows it as a plain dialog). */
    private fun closeAd() = settle { ShadowDialog.getShownDialogs().lastOrNull { it.javaClass == Dialog::class.java && it.isShowing } }.dismiss()

    @Test
    fun theFirstConnectAsksForTheDisclosureConnectsAndEndsOnTheAfterConnectScreen() {
        val home = launch()
        // The load count before the connect, so the check below shows the connect loaded an ad.
        val loads = MobileAds.getLoadCount()
        home.binding.connectButton.performClick()
        // The first connect opens DisclosureDialog; its action button stores the agreement that
        // the next line checks.
        settle { shown() as? DisclosureDialog }.binding.actionButton.performClick()
        assertTrue(prefs.isProminentDisclosureAgreed)
        settle { app.vpnConnectionController.vpnStatus.value as? VpnStatus.Connected }
        // A free user's connect shows an interstitial; the after-connect screen follows once it is closed.
        closeAd()
        assertTrue(MobileAds.getLoadCount() > loads)
        // The single connect is counted once.
        assertEquals(1, prefs.getConnectedCount())
        var after = settle { shown() as? AfterConnectFragment }
        settle { after.binding.titleTextView.text.takeIf { it.isNotEmpty() } }
        assertEquals(app.getString(R.string.connection_succeed), after.binding.subtitleTextView.text.toString())
        // Local 1 is the server the connect reached with no choice made.
        assertEquals("You are now connected to Local 1.", after.binding.titleTextView.text.toString())

        // Back home: the location, the connected status and the running timer.
        activity.onBackPressedDispatcher.onBackPressed()
        val home2 = settle { shown() as? HomeFragment }
        settle { home2.binding.timerTextView.takeIf { it.visibility == View.VISIBLE } }
        // The location is the user's choice (none made: the best location); the status names the server.
        settle { home2.binding.locationTextView.text.takeIf { it.isNotEmpty() } }
        assertEquals(app.getString(R.string.best_location), home2.binding.locationTextView.text.toString())
        assertEquals(app.getString(R.string.connected_to_location_ui, "Local 1"), home2.binding.statusTextView.text.toString())
        // Under a day the timer reads as two-digit pairs such as 00:05.
        assertTrue(home2.binding.timerTextView.text.toString(), Regex("\\d\\d:\\d\\d").matches(home2.binding.timerTextView.text))
        // A connection of a day and five minutes shows its day count.
        runBlocking { updateTimer(home2, ConnectionData(1, 0, 0, Duration.ofHours(24).plusMinutes(5).toMillis(), "Local 1", null, true, 0)) }
        // A day or more switches the timer to the elapsed_days text, here with 1.
        assertEquals(app.getString(R.string.elapsed_days, 1L), home2.binding.timerTextView.text.toString())

        // A disconnect (with its interstitial) ends on the after-connect screen too, telling of the disconnect; home is back to not connected.
        home2.binding.connectButton.performClick()
        settle { app.vpnConnectionController.vpnStatus.value as? VpnStatus.NotConnected }
        closeAd()
        // Each state of the disconnect runs its own flow; a second interstitial may come, and is closed too.
        after = settle { ShadowDialog.getShownDialogs().filter { it.javaClass == Dialog::class.java && it.isShowing }.forEach { it.dismiss() }; shown() as? AfterConnectFragment }
        settle { after.binding.titleTextView.text.takeIf { it.isNotEmpty() } }
        assertEquals(app.getString(R.string.state_disconnected), after.binding.subtitleTextView.text.toString())
        assertTrue(after.binding.titleTextView.text.toString(), after.binding.titleTextView.text.startsWith("You were connected to Local 1 for "))
        activity.onBackPressedDispatcher.onBackPressed()
        val home3 = settle { shown() as? HomeFragment }
        settle { home3.binding.statusTextView.text.takeIf { it.toString() == app.getString(R.string.not_connected) } }
    }

    @Test
    fun aPlainRunWithoutTheHiddenConfigShowsTheFetchErrorOnTheHomeScreen() {
        // The disclosure is already agreed, so the connect goes straight to fetching servers.
        prefs.isProminentDisclosureAgreed = true
        // Without the config the server fetch fails.
        val home = launch(configured = false)
        home.binding.connectButton.performClick()
        settle { home.binding.statusTextView.text.takeIf { it.toString() == app.getString(R.string.failed_to_fetch_servers) } }
        // The failure also leaves the controller in an Error status.
        assertTrue(app.vpnConnectionController.vpnStatus.value is VpnStatus.Error)
    }

    @Test
    fun theTrialCardOpensPremium() {
        launch().binding.trialCard.performClick()
        // Only the destination id is checked, not the fragment.
        settle { nav().currentDestination?.takeIf { it.id == R.id.premiumFragment } }
    }

    /** The rate dialog as the home screen opens it: four stars or more go to the Play Store, fewer to the feedback mail; either marks the rating done. */
    @Test
    fun theRateDialogSendsHighRatingsToThePlayStoreAndLowOnesToTheFeedbackMail() {
        launch()
        // Two recorded connects make shouldPromptRate hold, as rate asserts.
        prefs.incrementConnectedCount()
        prefs.incrementConnectedCount()
        fun rate(stars: Int): Intent {
            assertTrue(prefs.shouldPromptRate())
            nav().navigate(R.id.rateDialogFragment)
            // Waits for the rating view to be laid out, since the stars' positions come from
            // layout.
            val view = settle { (shown() as? RateDialogFragment)?.binding?.ratingView?.takeIf { it.width > 0 } }
            // Star n is child n - 1.
            val star = view.getChildAt(stars - 1)
            val x = star.left + star.width / 2f
            // Down and up at the star's centre x, 1 px from the top, make a tap there.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1f, 0))
            // The intent the rating started: the store page or the mail.
            val started = settle { shadowOf(activity).nextStartedActivity }
            settle { shown() as? HomeFragment }
            assertTrue(!prefs.shouldPromptRate())
            // Clears the stored RATE_PERFORMED flag so the next call can prompt again.
            app.getSharedPreferences("${app.packageName}_app_prefs", 0).edit().remove("RATE_PERFORMED").apply()
            return started
        }
        // Five stars open the Play Store's package.
        assertEquals("com.android.vending", rate(5).`package`)
        val mail = rate(2)
        // Two stars give a mail intent, either SENDTO or wrapped in a chooser.
        assertTrue(mail.toString(), mail.action == Intent.ACTION_SENDTO || mail.action == Intent.ACTION_CHOOSER)
    }
}

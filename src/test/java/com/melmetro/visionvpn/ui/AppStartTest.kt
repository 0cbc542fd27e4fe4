/*
 * Starts the whole app the way Android does and checks what a start leaves behind: injected
 * singletons, the three notification channels, the purchases setup reaching Ready, and the consent
 * screen on a first run but not once consent is stored. Each test launches MainActivity with
 * launchMain, then polls the main looper with settleOnMain for up to 10 s until the state under
 * test appears.
 */
package com.melmetro.visionvpn.ui

import android.app.NotificationManager
import app.abtest.AppPreferences
import app.core.SetupState
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.consent.ConsentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The app as Android starts it: App from the manifest, then MainActivity from the launcher intent. */
// Native graphics, as on a device: the consent title's font style is measured for real.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * The runner creates TestApp, which extends App, so this cast holds.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun appStartsWithItsGraphChannelsAndPurchasesSetup() {
        listOf(app.analytics, app.purchases, app.adManager, app.vpnConnectionController, app.disclosureManager,
            app.remoteConfigManager).forEach { assertNotNull(it) }
        app.launchMain()
        // The purchases setup finishes asynchronously, so the test waits for Ready before it reads
        // the channels.
        settleOnMain(10_000) { app.purchases.callbackManager.setupState.value == SetupState.Ready }
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        // The three ids must match exactly: an extra, missing or renamed channel fails the set
        // comparison.
        assertEquals(setOf("openvpn_bg", "openvpn_newstat", "openvpn_userreq"), channels.toSet())
    }

    @Test
    fun firstRunShowsConsentWhoseAcceptStoresItAndMovesOn() {
        val activity = app.launchMain()
        settleOnMain(10_000) { activity.shownScreen() is ConsentFragment }
        val consent = activity.shownScreen() as ConsentFragment
        // a Hilt_ fragment, injected through the graph
        assertNotNull(consent.purchases)
        assertNotNull(consent.analytics)

        // Clicking the real button runs the fragment's own accept path; the next wait needs
        // navigation to leave the consent screen.
        activity.findViewById<android.view.View>(R.id.acceptButton)!!.performClick()
        settleOnMain(10_000) { activity.shownScreen() !is ConsentFragment }
        assertTrue(AppPreferences(app).isPrivacyPolicyAgreed)
    }

    @Test
    fun aSecondStartSkipsConsent() {
        // Both agreements are stored before launch, so the start flow sees an earlier accepted
        // run.
        AppPreferences(app).apply {
            isPrivacyPolicyAgreed = true
            isPrivacyNoteAgreed = true
        }
        val activity = app.launchMain()
        settleOnMain(10_000) { activity.shownScreen() != null }
        assertTrue(activity.shownScreen() !is ConsentFragment)
        // The consent layout is not in the hierarchy, so findViewById finds no acceptButton.
        assertNull(activity.findViewById(R.id.acceptButton))
    }
}

package com.melmetro.visionvpn.ui

import android.app.NotificationManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The app as Android starts it: App from the manifest, then MainActivity from the launcher intent. */
// Native graphics, as on a device: the consent title's font style is measured for real.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun shownFragment(activity: MainActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun appStartsWithItsGraphChannelsAndPurchasesSetup() {
        listOf(app.analytics, app.purchases, app.adManager, app.vpnConnectionController, app.disclosureManager,
            app.remoteConfigManager).forEach { assertNotNull(it) }
        launch()
        settle { app.purchases.callbackManager.setupState.value == SetupState.Ready }
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertEquals(setOf("openvpn_bg", "openvpn_newstat", "openvpn_userreq"), channels.toSet())
    }

    @Test
    fun firstRunShowsConsentWhoseAcceptStoresItAndMovesOn() {
        val activity = launch()
        settle { shownFragment(activity) is ConsentFragment }
        val consent = shownFragment(activity) as ConsentFragment
        // a Hilt_ fragment, injected through the graph
        assertNotNull(consent.purchases)
        assertNotNull(consent.analytics)

        activity.findViewById<android.view.View>(R.id.acceptButton)!!.performClick()
        settle { shownFragment(activity) !is ConsentFragment }
        assertTrue(AppPreferences(app).isPrivacyPolicyAgreed)
    }

    @Test
    fun aSecondStartSkipsConsent() {
        AppPreferences(app).apply {
            isPrivacyPolicyAgreed = true
            isPrivacyNoteAgreed = true
        }
        val activity = launch()
        settle { shownFragment(activity) != null }
        assertTrue(shownFragment(activity) !is ConsentFragment)
        assertNull(activity.findViewById(R.id.acceptButton))
    }
}

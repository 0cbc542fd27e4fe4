package com.melmetro.visionvpn.ui.settings

import ads.AdManager
import ads.core.AdPreferences
import android.os.Looper
import app.analytics.AnalyticsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel
import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.Preferences

/** The view models of the settings, licences and info-dialog screens over the real services. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Idles the main looper until [condition] holds. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun switchesChangeTheAnalyticsOptInAndThePersonalisedAdsConsent() {
        val firebase = FirebaseAnalytics.getInstance(app)
        firebase.analyticsCollectionEnabled = null
        val preferences = Preferences(app).apply { setConsent(true) }
        val analytics = AnalyticsManager(app, { firebase }, { FirebaseCrashlytics.getInstance() }, { preferences })
        await { firebase.analyticsCollectionEnabled == true }
        val adPreferences = AdPreferences(app)
        val ads = AdManager(app, { analytics }, { error("not read") }, { adPreferences }, { error("not read") })
        val viewModel = SettingsViewModel(analytics, ads)
        assertEquals(true, viewModel.analyticsEnabled.value)
        assertEquals(true, viewModel.adsEnabled.value)

        viewModel.toggleAnalytics()
        assertFalse(analytics.isEnabled)
        await { firebase.analyticsCollectionEnabled == false && viewModel.analyticsEnabled.value == false }
        assertFalse(Preferences(app).hasConsent)
        viewModel.toggleAnalytics()
        await { firebase.analyticsCollectionEnabled == true && viewModel.analyticsEnabled.value == true }
        assertTrue(analytics.isEnabled && Preferences(app).hasConsent)

        viewModel.toggleAds()
        await { viewModel.adsEnabled.value == false }
        assertFalse(ads.isPremium || AdPreferences(app).isConsentEnabled())
        viewModel.toggleAds()
        await { viewModel.adsEnabled.value == true }
        assertTrue(ads.isPremium)
    }

    @Test
    fun licencesScreenReadsTheShippedTextAndInfoDialogPostsOneResult() {
        val licenses = OpenSourceLicensesViewModel(app).licenses
        await { licenses.value != null }
        assertTrue(licenses.value!!.contains("Apache License 2.0"))
        assertFalse(licenses.value!!.endsWith("\n"))

        val infoDialog = InfoDialogViewModel()
        infoDialog.sendEvent()
        await { infoDialog.result.value != null }
        assertNotNull(infoDialog.result.value!!.content)
        assertNull(infoDialog.result.value!!.content)
    }
}

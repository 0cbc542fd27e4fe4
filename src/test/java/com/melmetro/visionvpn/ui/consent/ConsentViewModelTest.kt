/*
 * Builds ConsentViewModel from real collaborators instead of the app's graph: a Room database
 * named "database", an AnalyticsManager over the Firebase instance, and a RemoteConfigManager.
 * Tests check that accepting stores consent and opts into analytics, and that waiting for remote
 * config lets the premium-testing rule see the server value. The @After step clears that server
 * value and closes the database, so tests share neither.
 */
package com.melmetro.visionvpn.ui.consent

import com.melmetro.visionvpn.ui.settleOnMain
import androidx.room.Room
import app.abtest.AppPreferences
import app.abtest.NetworkMonitor
import app.abtest.PremiumAbTest
import app.abtest.RemoteConfigManager
import app.analytics.AnalyticsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melmetro.visionvpn.data.dao.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.Preferences

@RunWith(RobolectricTestRunner::class)
class ConsentViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance builds a new connection to the same database name, which close() shuts
     * afterwards.
     */
    private val db = Room.databaseBuilder(app, AppDatabase::class.java, "database").build()
    private val prefs = AppPreferences(app)
    private val firebase = FirebaseAnalytics.getInstance(app)
    private val analytics = AnalyticsManager(app, { firebase }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })
    private val remoteConfig = RemoteConfigManager(app, analytics, prefs, { db }, NetworkMonitor(app))
    /**
     * prefManager is assigned after construction, since the constructor doesn't take it.
     */
    private val viewModel = ConsentViewModel(analytics, remoteConfig).also { it.prefManager = prefs }

    @After
    fun close() {
        FirebaseRemoteConfig.setServerValue(PremiumAbTest.PremiumTesting.remoteConfigKey, null)
        db.close()
    }

    @Test
    fun acceptStoresConsentAndOptsIntoAnalytics() {
        // Nothing has been accepted yet, so consent is unavailable.
        assertFalse(viewModel.isConsentAvailable())
        // as in the app, the manager has restored the stored refusal before the user accepts
        Thread.sleep(300)

        // Accepting takes effect on the view model at once, while collection and the
        // "consent_accepted" event are awaited below.
        viewModel.markConsentAccepted()

        assertTrue(viewModel.isConsentAvailable())
        assertTrue(prefs.isPrivacyPolicyAgreed)
        // Both must hold: collection enabled on Firebase and the event logged; each poll idles the
        // main looper, for 10 s at most.
        settleOnMain(10_000) { firebase.analyticsCollectionEnabled == true && firebase.events.any { it.key == "consent_accepted" } }
        // A fresh Preferences reads the stored consent instead of a cached one.
        assertTrue(Preferences(app).hasConsent)
    }

    @Test
    fun acceptWaitsForRemoteConfigSoThePremiumTestingRuleSeesTheServerValue() {
        // Set before any sync, so the value can only reach the view model through startSync.
        FirebaseRemoteConfig.setServerValue(PremiumAbTest.PremiumTesting.remoteConfigKey, 1L)
        // The sync has not run yet, so remote config is not ready.
        assertFalse(viewModel.isRemoteConfigReady())
        // Started on IO before startSync, so the wait has to last until the sync finishes instead
        // of returning at once.
        val waited = CoroutineScope(Dispatchers.IO).async { viewModel.waitForRemoteConfig() }
        remoteConfig.startSync()
        // The main looper is idled while the sync completes and releases the waiting call.
        settleOnMain(10_000) { waited.isCompleted }

        assertTrue(viewModel.isRemoteConfigReady())
        // With the server value 1, checkPremiumTesting returns true.
        assertEquals(true, runBlocking { viewModel.checkPremiumTesting() })
    }
}

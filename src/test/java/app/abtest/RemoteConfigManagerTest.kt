/*
 * Checks how RemoteConfigManager settles the PremiumTesting value for new and existing users. The
 * sync helper runs startSync on a fresh manager and polls while pumping the main looper. Both
 * tests share one file-backed Room database and one AppPreferences, so a later sync sees what an
 * earlier one stored. The after-step removes the server value and closes the database.
 */
package app.abtest

import android.os.Looper
import androidx.room.Room
import app.analytics.AnalyticsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melmetro.visionvpn.data.dao.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.Preferences

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A named, file-backed database, so the second manager in the first test reads the rows the
     * first manager wrote.
     */
    private val db = Room.databaseBuilder(app, AppDatabase::class.java, "database").build()
    private val prefs = AppPreferences(app)
    private val test = PremiumAbTest.PremiumTesting

    @After
    fun clearServerValue() {
        // Removes the server value a test set, so the next test starts with only the default.
        FirebaseRemoteConfig.setServerValue(test.remoteConfigKey, null)
        db.close()
    }

    /**
     * Reads on the IO dispatcher because this database was built without main-thread queries
     * allowed.
     */
    private fun stored(key: String) = runBlocking(Dispatchers.IO) { db.keyValueDao().getValue(key) }

    /** Runs startSync on a new manager until "premium_disabled" is stored and, for an enrolled user, its event is marked sent. */
    private fun sync(enrolled: Boolean): RemoteConfigManager {
        val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })
        val manager = RemoteConfigManager(app, analytics, prefs, { db }, NetworkMonitor(app))
        manager.startSync()
        val deadline = System.currentTimeMillis() + 10_000
        // For a non-enrolled user the event key is never checked, so the loop ends as soon as
        // isEnabled is true.
        while (!(manager.isEnabled() && (!enrolled || stored(test.eventKey) == "true"))) {
            check(System.currentTimeMillis() < deadline) { "startSync did not finish" }
            // Runs the main-looper work Robolectric has queued, then sleeps so background work can
            // move on before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return manager
    }

    @Test
    fun newUserIsEnrolledAndGetsTheDefaultThenTheValueTheServerSets() {
        val first = sync(enrolled = true)
        assertEquals("true", stored(test.prefKey))
        // Before any server value exists, a new user is stored with the default -1.
        assertEquals("-1", stored(test.remoteConfigKey))
        assertEquals(-1, first.getCachedValue(test))

        // With the server now giving 1, a second manager over the same database takes it into the
        // database, the preferences and getRemoteValue.
        FirebaseRemoteConfig.setServerValue(test.remoteConfigKey, 1L)
        val second = sync(enrolled = true)
        assertEquals("1", stored(test.remoteConfigKey))
        assertEquals(1, prefs.getInt(test.remoteConfigKey))
        assertEquals(1, runBlocking { second.getRemoteValue(test) })
    }

    @Test
    fun userWhoAgreedBeforeTheTestKeepsTheStoredValue() {
        // Having agreed to the privacy note before the sync marks an existing user: no enrollment
        // row is written and the server's 1 is not applied, so -1 stays.
        prefs.isPrivacyNoteAgreed = true
        FirebaseRemoteConfig.setServerValue(test.remoteConfigKey, 1L)
        val manager = sync(enrolled = false)
        assertEquals(null, stored(test.prefKey))
        assertEquals("-1", stored(test.remoteConfigKey))
        assertEquals(-1, manager.getCachedValue(test))
    }
}

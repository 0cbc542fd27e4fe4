/*
 * Checks AnalyticsManager's consent handling against the Firebase, Crashlytics and Flurry objects,
 * whose recorded events, user properties and collection flags the tests read directly. Each test
 * builds a manager over a stored consent, waits for that consent to be restored in the background,
 * then logs events and changes opt-in. Sending happens off the test thread, so results are polled
 * with a 5 s await or given fixed sleeps. Covered: events held until opt-in, nothing sent after
 * opt-out, screen and user-property mapping, an opt-out racing the flush, and a choice made before
 * the stored consent is read.
 */
package app.analytics

import android.content.Context
import com.flurry.android.FlurryAgent
import com.flurry.sdk.a
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.Preferences

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val firebase = FirebaseAnalytics.getInstance(context)
    private val crashlytics = FirebaseCrashlytics.getInstance()

    /**
     * These objects outlive each test (getInstance, static Flurry collections), so their records
     * are cleared first; null marks a collection flag as never set.
     */
    @Before
    fun clearBackends() {
        firebase.events.clear()
        firebase.userProperties.clear()
        firebase.analyticsCollectionEnabled = null
        crashlytics.crashlyticsCollectionEnabled = null
        FlurryAgent.sessions.clear()
        FlurryAgent.events.clear()
        FlurryAgent.UserProperties.values.clear()
    }

    /** A manager with a Flurry key whose stored consent is [consent], once that consent was restored. */
    private fun manager(consent: Boolean): AnalyticsManager {
        val preferences = Preferences(context).apply { setConsent(consent) }
        val analytics = AnalyticsManager(context, { firebase }, { crashlytics }, { preferences }).withApiKey("key")
        // restoring a refusal changes nothing the backends see, so that one is given time
        if (consent) await { firebase.analyticsCollectionEnabled == true && FlurryAgent.sessions.isNotEmpty() } else Thread.sleep(200)
        return analytics
    }

    /**
     * Fails with "timed out" after 5 s instead of hanging the run.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun eventsLoggedBeforeConsentAreHeldThenSentToBothBackendsOnOptIn() {
        val analytics = manager(consent = false)
        analytics.createEvent("rate_us_popup_rate_action").param("user_choice" to 4).log()
        analytics.logEvent("consent_accepted")
        // Gives any wrongly sent event time to arrive before checking that none did.
        Thread.sleep(100)
        assertTrue(firebase.events.isEmpty() && FlurryAgent.events.isEmpty())

        analytics.setOptedIn(true)
        // Opting in flushes both held events, in the order they were logged.
        await { firebase.events.size == 2 && FlurryAgent.events.size == 2 }
        assertEquals(listOf("rate_us_popup_rate_action", "consent_accepted"), firebase.events.map { it.key })
        // Firebase keeps the int parameter as an int, while Flurry gets every value as a string,
        // here "4".
        assertEquals(4, firebase.events[0].value.getInt("user_choice"))
        assertEquals(listOf("rate_us_popup_rate_action" to mapOf("user_choice" to "4"), "consent_accepted" to emptyMap()),
            FlurryAgent.events.map { it.key to it.value })
        assertTrue(Preferences(context).hasConsent)
    }

    @Test
    fun nothingReachesTheBackendsAfterOptingOut() {
        val analytics = manager(consent = true)
        // Records a.xCalls before opting out, so the wait below can tell that a new call happened.
        val flurryOptOuts = a.xCalls.get()
        analytics.setOptedIn(false)
        await { crashlytics.crashlyticsCollectionEnabled == false && a.xCalls.get() > flurryOptOuts }
        assertEquals(false, firebase.analyticsCollectionEnabled)
        assertFalse(Preferences(context).hasConsent)

        analytics.logEvent("about_screen_privacy_policy_click")
        analytics.createEvent("rate_us_popup_rate_action").param("user_choice" to 5).log()
        analytics.logScreen("settings", true, null)
        analytics.setUserProperty("premium" to true)
        // Gives the four calls above time to reach the backends before checking that none did.
        Thread.sleep(200)
        assertTrue(firebase.events.isEmpty() && firebase.userProperties.isEmpty())
        assertTrue(FlurryAgent.events.isEmpty() && FlurryAgent.UserProperties.values.isEmpty())
    }

    @Test
    fun screenEventCarriesItsNameAndParameters() {
        manager(consent = true).logScreen("settings", true, arrayOf("redirect_from" to "home"))
        await { firebase.events.size == 2 && FlurryAgent.events.size == 2 }
        // One logScreen gives two events: screen_view with screen_name, and the screen name plus
        // "_view" with the given parameters, here "settings_view" with redirect_from.
        assertEquals(listOf("screen_view", "settings_view"), firebase.events.map { it.key })
        assertEquals("settings", firebase.events[0].value.getString("screen_name"))
        assertEquals("home", firebase.events[1].value.getString("redirect_from"))
        assertEquals(listOf("screen_view" to mapOf("screen_name" to "settings"), "settings_view" to mapOf("redirect_from" to "home")),
            FlurryAgent.events.map { it.key to it.value })
    }

    @Test
    fun userPropertyReachesFlurryAndFirebase() {
        manager(consent = true).setUserProperty("premium" to true, "ab_group" to "b")
        await { firebase.userProperties.size == 2 && FlurryAgent.UserProperties.values.size == 2 }
        // The boolean true reaches Firebase as "1" and Flurry as "true".
        assertEquals(mapOf("premium" to "1", "ab_group" to "b"), firebase.userProperties)
        assertEquals(mapOf("premium" to "true", "ab_group" to "b"), FlurryAgent.UserProperties.values)
    }

    @Test
    fun optingOutDuringTheOptInFlushEndsTheFlushAndKeepsTheEvent() {
        val analytics = manager(consent = false)
        analytics.createEvent("rate_us_popup_rate_action").param("user_choice" to 4).log()
        Thread.sleep(100)
        // Opting out right after opting in lands while the flush of the held event is still
        // running.
        analytics.setOptedIn(true)
        analytics.setOptedIn(false)
        // Reads the private coroutineScope by reflection; no child jobs left means the interrupted
        // flush has ended.
        val scope = AnalyticsManager::class.java.getDeclaredField("coroutineScope").apply { isAccessible = true }.get(analytics) as CoroutineScope
        await { scope.coroutineContext.job.children.none() }
        // Opting in again still sends the event, so the interrupted flush kept it rather than
        // dropping it.
        analytics.setOptedIn(true)
        await { firebase.events.size == 1 }
    }

    @Test
    fun aChoiceMadeRightAfterConstructionOutlastsTheStoredConsent() {
        val preferences = Preferences(context).apply { setConsent(true) }
        // the stored consent is read only once the user has chosen
        val chosen = CountDownLatch(1)
        // The preferences provider blocks on the latch, so the stored true can only be read after
        // setOptedIn(false).
        val analytics = AnalyticsManager(context, { firebase }, { crashlytics }, { chosen.await(); preferences }).withApiKey("key")
        analytics.setOptedIn(false)
        chosen.countDown()
        // Gives the late restore time to run; the user's false must still win and also be what is
        // stored.
        Thread.sleep(300)
        assertFalse(analytics.isEnabled)
        assertFalse(Preferences(context).hasConsent)
    }
}

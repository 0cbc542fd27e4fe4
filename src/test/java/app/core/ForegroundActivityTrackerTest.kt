/*
 * Checks that ForegroundActivityTracker, as application lifecycle callbacks, keeps the activity on
 * top current when the one below it stops without finishing.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForegroundActivityTrackerTest {
    /** A launches B: A pauses, B comes up, then A stops (not finishing); B, the shown one, stays current. */
    @Test
    fun theShownActivityStaysCurrentWhenTheOneBelowStops() {
        val tracker = ForegroundActivityTracker()
        // Registered before either activity is built, so it receives every callback of both.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        a.pause()
        val b = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // A's onStop arrives after B is resumed, the order that must not clear or replace B.
        a.stop()
        assertSame(b.get(), tracker.currentActivity)
    }
}

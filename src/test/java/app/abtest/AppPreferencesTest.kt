/*
 * Checks two AppPreferences behaviours. The privacy-note flow follows isPrivacyNoteAgreed, and a
 * second instance reads the stored value. isEveryThirdSession is true when sessionCount is 0 or 3
 * and false at 1.
 */
package app.abtest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    @Test
    fun privacyNoteFlowFollowsThePropertyAndSessionsCountInThrees() {
        val prefs = AppPreferences(RuntimeEnvironment.getApplication())
        val flow = prefs.getPrivacyNoteFlow()
        assertFalse(flow.value)
        prefs.isPrivacyNoteAgreed = true
        assertTrue(flow.value)
        // A fresh instance reading true shows the setter stored the value, not only the flow.
        assertTrue(AppPreferences(RuntimeEnvironment.getApplication()).isPrivacyNoteAgreed)

        assertTrue(prefs.isEveryThirdSession)
        prefs.sessionCount++
        assertFalse(prefs.isEveryThirdSession)
        prefs.sessionCount++
        prefs.sessionCount++
        assertEquals(3, prefs.sessionCount)
        assertTrue(prefs.isEveryThirdSession)
    }
}

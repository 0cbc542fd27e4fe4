/*
 * Checks that DurationFormatter writes the largest units first, joins them with commas and a final
 * "and", and keeps at most the requested number of units.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DurationFormatterTest {
    private val formatter = DurationFormatter(RuntimeEnvironment.getApplication())

    @Test
    fun formatsLargestUnitsFirstAndKeepsAtMostCount() {
        val ms = ((26 * 60 + 1) * 60 + 5) * 1000L // 1 day, 2 hours, 1 minute, 5 seconds
        assertEquals("1 day, 2 hours and 1 minute", formatter.formatDuration(ms))
        assertEquals("1 day and 2 hours", formatter.formatDuration(ms, 2))
        // Zero gives an empty string, and a unit count of 4 is rejected with
        // IllegalArgumentException.
        assertEquals("", formatter.formatDuration(0))
        assertThrows(IllegalArgumentException::class.java) { formatter.formatDuration(ms, 4) }
    }

    @Test
    fun monthsAndYearsLeaveOnlyTheRestToTheSmallerUnits() {
        val day = 24 * 60 * 60 * 1000L
        // 45 days give 1 month and 15 days, and 400 days give 1 year, 1 month and 5 days: each
        // larger unit takes its share first and passes only the remainder down.
        assertEquals("1 month and 15 days", formatter.formatDuration(45 * day))
        assertEquals("1 year, 1 month and 5 days", formatter.formatDuration(400 * day))
    }
}

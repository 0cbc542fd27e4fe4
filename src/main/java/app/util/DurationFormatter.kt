/*
 * Turns a millisecond duration into localized text naming up to three of its largest non-zero
 * units, from years down to seconds. The value is split into units without using a calendar, and
 * each non-zero unit becomes a string resource with its count. The pieces are then joined by a
 * format resource chosen by how many remain.
 */
package app.util

import android.content.Context
import com.melmetro.visionvpn.R
import java.util.concurrent.TimeUnit

class DurationFormatter(
    private val context: Context
) {
    /**
     * count caps how many units appear, and smaller units beyond it are dropped, not rounded. For
     * 90,061,000 ms the units are 1 day, 1 hour, 1 minute and 1 second, so count 3 gives day,
     * hour, minute. Zero or negative input yields no unit and returns an empty string.
     */
    fun formatDuration(duration: Long, count: Int = 3): String {
        if (count <= 0 || count > 3) throw IllegalArgumentException("Argument count must be between 1 and 3.")

        var seconds = timeUnit.toSeconds(duration) % 60
        var minutes = timeUnit.toMinutes(duration) % 60
        var hours = timeUnit.toHours(duration) % 24
        // Years take whole 365 days, months whole 30 days of the rest, days what is left.
        var days = timeUnit.toDays(duration) % 365 % 30
        // For 400 days: years is 1, 400 % 365 = 35, months is 35 / 30 = 1, and days is 35 % 30 =
        // 5.
        var months = timeUnit.toDays(duration) % 365 / 30
        var years = timeUnit.toDays(duration) / 365

        val all: MutableList<Pair<Int, Long>> = mutableListOf()
        if (years > 0) {
            // -1 marks a singular unit whose resource takes no number; the mapping step below
            // checks for it.
            val (resId, number) =
                if (years == 1L) Pair(R.string.duration_year, -1L) else Pair(
                    R.string.duration_years,
                    years
                )
            all.add(Pair(resId, number))
        }
        if (months > 0) {
            val (resId, number) =
                if (months == 1L) Pair(R.string.duration_month, -1L) else Pair(
                    R.string.duration_months,
                    months
                )
            all.add(Pair(resId, number))
        }
        if (days > 0) {
            val (resId, number) =
                if (days == 1L) Pair(R.string.duration_day, -1L) else Pair(
                    R.string.duration_days,
                    days
                )
            all.add(Pair(resId, number))
        }
        if (hours > 0) {
            val (resId, number) =
                if (hours == 1L) Pair(R.string.duration_hour, -1L) else Pair(
                    R.string.duration_hours,
                    hours
                )
            all.add(Pair(resId, number))
        }
        if (minutes > 0) {
            val (resId, number) =
                if (minutes == 1L) Pair(R.string.duration_minute, -1L) else Pair(
                    R.string.duration_minutes,
                    minutes
                )
            all.add(Pair(resId, number))
        }
        if (seconds > 0) {
            val (resId, number) =
                if (seconds == 1L) Pair(R.string.duration_second, -1L) else Pair(
                    R.string.duration_seconds,
                    seconds
                )
            all.add(Pair(resId, number))
        }

        // Units were added largest first, so clearing the tail keeps the largest ones.
        if (all.size > count) all.subList(count, all.size).clear()
        val convertedStrings = all.map { (resId, number) ->
            if (number != -1L) {
                context.getString(resId, number)
            } else context.getString(resId)
        }.toTypedArray()
        // There must be one format resource for each possible size; an empty list falls to the
        // else branch.
        return when (all.size) {
            1 -> context.getString(R.string.duration_format_single, *convertedStrings)
            2 -> context.getString(R.string.duration_format_double, *convertedStrings)
            3 -> context.getString(R.string.duration_format_triple, *convertedStrings)
            else -> ""
        }
    }

    companion object {
        private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS
    }
}

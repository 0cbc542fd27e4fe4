/*
 * Both functions convert by mapping the Kotlin DurationUnit to a Java TimeUnit. For example, 1500
 * milliseconds to seconds gives 1, and 2 minutes to seconds gives 120.
 */
package time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE instead
 * of overflowing.
 */
internal fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

/**
 * This is the same TimeUnit.convert call, with the same truncation and saturation.
 */
internal fun convertDurationExact(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

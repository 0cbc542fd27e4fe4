package time

/**
 * Units up to SECONDS take the unchecked nanosecond path; larger units go through the range check
 * in toDurationSafe.
 */
internal fun toDuration(value: Int, unit: DurationUnit): Duration {
    return if (unit <= DurationUnit.SECONDS) {
        // normalized range fits into `Int`, simply return as nanoseconds
        val valueInNs = convertDurationExact(value.toLong(), unit, DurationUnit.NANOSECONDS)
        nanosToDurationRaw(valueInNs) // normalized range
    } else {
        toDurationSafe(value.toLong(), unit)
    }
}

internal fun toDurationSafe(value: Long, unit: DurationUnit): Duration {
    // Largest nanosecond value this encoding keeps, expressed in the caller's unit. Inputs within
    // it are stored as nanoseconds; larger ones are stored as milliseconds.
    val maxNsInUnit = convertDurationExact(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    return if (value in -maxNsInUnit..maxNsInUnit) {
        val valueInNs = convertDurationExact(value, unit, DurationUnit.NANOSECONDS)
        nanosToDurationRaw(valueInNs)
    } else {
        // Out-of-range values are stored as clamped milliseconds, which loses sub-millisecond
        // precision.
        val valueInMs = convertDuration(value, unit, DurationUnit.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L)
        millisToDurationRaw(valueInMs)
    }
}

internal fun durationOfMillis(value: Long): Duration = millisToDurationRaw(value)

/**
 * The low bit 0 marks nanoseconds. 7 ns is stored as 14.
 */
private fun nanosToDurationRaw(ns: Long): Duration = Duration(ns shl 1)

/**
 * The low bit 1 marks milliseconds. 5 ms is stored as 11.
 */
private fun millisToDurationRaw(ms: Long): Duration = Duration((ms shl 1) + 1L)

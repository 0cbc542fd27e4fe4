package app.text

/**
 * Returns a string containing all characters except the first [n] characters.
 *
 * @throws IllegalArgumentException if [n] is negative.
 */
fun String.dropChars(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    // Clamping n to length returns an empty string for n past the end instead of throwing.
    return substring(n.coerceAtMost(length))
}

/**
 * Returns a string containing all characters except the last [n] characters,
 * or an empty string if this string is not longer than [n] characters.
 *
 * @throws IllegalArgumentException if [n] is negative.
 */
fun String.dropLastChars(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    // Clamped at zero, so n at or above length gives an empty string, e.g. "abc".dropLastChars(5)
    // is "".
    return takeChars((length - n).coerceAtLeast(0))
}

/**
 * Returns a string containing the first [n] characters from this CharSequence,
 * or the entire sequence if it is shorter than [n] characters.
 *
 * @throws IllegalArgumentException if [n] is negative.
 */
fun String.takeChars(n: Int): String {
    require(n >= 0) { "Requested character count $n is less than zero." }
    // Takes at most length characters, so "ab".takeChars(5) is "ab".
    return substring(0, n.coerceAtMost(length))
}

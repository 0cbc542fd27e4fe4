/*
 * Cuts a sequence to at most maxLength characters and returns it unchanged when short enough.
 */
package util

fun CharSequence.truncate(maxLength: Int): CharSequence {
    return if (length > maxLength) subSequence(0, maxLength) else this
}

/*
 * A lambda from the key String to T can implement this fun interface.
 */
package app.provider

/** Hands out the instance for a key (an API key, a bearer token) when [get] is called. */
fun interface KeyedProvider<T> {
    fun get(key: String): T
}

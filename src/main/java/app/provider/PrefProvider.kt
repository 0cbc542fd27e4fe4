/*
 * A no-argument lambda can implement this fun interface; each get runs it again.
 */
package app.provider

/**
 * Hands out an instance on demand, so the instance is built or looked up only when [get] is called.
 */
fun interface PrefProvider<T> {
    fun get(): T
}

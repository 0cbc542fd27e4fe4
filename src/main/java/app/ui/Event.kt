/*
 * With a nullable T, a null value looks the same as an already handled one.
 */
package app.ui

/**
 * A value handed out once: [content] gives it on the first read and null afterwards.
 */
class Event<T>(private val value: T) {
    private var handled = false

    val content: T?
        get() = if (handled) null else value.also { handled = true }
}

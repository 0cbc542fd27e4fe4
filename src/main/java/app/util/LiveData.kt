/*
 * Compares by identity, so an equal but new object ends the wait; a null current value waits for
 * any non-null value.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first

/**
 * Suspends until the LiveData holds a value other than the one it holds now.
 */
suspend fun <T> LiveData<T>.waitUntilChanged() {
    val current = value
    asFlow().first { it !== current }
}

/*
 * Completes its CompletableDeferred and unregisters on the first event whose target state reaches
 * the given one; with RESUMED only ON_RESUME completes it, which is how waitUntilState resumes.
 */
package com.pelrevia.utils.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred

class WaitUntilStateObserver(
    private val state: Lifecycle.State,
    private val continuation: CompletableDeferred<Any?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event.targetState.isAtLeast(state)) {
            source.lifecycle.removeObserver(this);
            continuation.complete(null)
        }
    }
}

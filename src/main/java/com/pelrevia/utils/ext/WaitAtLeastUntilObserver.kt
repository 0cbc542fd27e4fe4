/*
 * Completes its CompletableDeferred and unregisters on the first event whose target state drops
 * below the given one; with STARTED, ON_STOP (target CREATED) completes it, while ON_RESUME does
 * not.
 */
package com.pelrevia.utils.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred

class WaitAtLeastUntilObserver(
    private val state: Lifecycle.State,
    private val continuation: CompletableDeferred<Any?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!event.targetState.isAtLeast(state)) {
            source.lifecycle.removeObserver(this);
            continuation.complete(null)
        }
    }
}

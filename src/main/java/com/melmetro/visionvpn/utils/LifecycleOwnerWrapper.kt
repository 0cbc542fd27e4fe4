/*
 * Mirrors another owner's lifecycle in its own registry, so observers attached to the wrapper can
 * be ended early. Each event the wrapped owner emits is replayed here until the wrapper is
 * destroyed, either by the owner's own ON_DESTROY or by one passed in by hand. After that, further
 * events are ignored and the wrapper stops observing the owner.
 */
package com.melmetro.visionvpn.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A LifecycleOwner standing for the one it wraps (BaseFragment wraps the view lifecycle owner in it):
 * it follows the owner's events, and an ON_DESTROY handed to onStateChanged ends what observes the
 * wrapper before the owner ends.
 */
class LifecycleOwnerWrapper(private val owner: LifecycleOwner) : LifecycleOwner, LifecycleEventObserver {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry

    init {
        // Adding the observer replays the owner's events up to its current state, so the wrapper
        // starts in step with it.
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        registry.handleLifecycleEvent(event)
        if (event == Lifecycle.Event.ON_DESTROY) owner.lifecycle.removeObserver(this)
    }
}

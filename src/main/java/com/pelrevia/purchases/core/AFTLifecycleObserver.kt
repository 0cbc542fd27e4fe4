package com.pelrevia.purchases.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import app.purchase.PurchaseManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lifecycle observer that connects and disconnects the purchase manager
 * as the app moves between foreground and background
 *
 */
class AFTLifecycleObserver(
    private val purchases: Provider<PurchaseManager>,
) : LifecycleEventObserver {
    /**
     * Our actual connection to android lifecycles
     */
    private val lifecycle = ProcessLifecycleOwner.get().lifecycle

    // Subscribe to the lifecycle
    init {
        // Start listening for lifecycle (we need to post onto the main thread because it's the only one
        // that can subscribe to the lifecycle)
        CoroutineScope(Dispatchers.Main).launch {
            // addObserver brings a new observer up to the current state, so an already-started
            // process still receives ON_START and connects.
            lifecycle.addObserver(this@AFTLifecycleObserver)
        }
    }

    // connect and disconnect purchase manager on state changes

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // app foreground - start connection async
                source.lifecycleScope.launch {
                    // The provider is resolved at event time. connect runs as a coroutine in the
                    // process scope, while disconnect below runs inline.
                    purchases.get().connect()
                }
            }
            Lifecycle.Event.ON_STOP ->
                // app in background - disconnect
                purchases.get().disconnect()
            else -> {
                // nothing to do for other events
            }
        }
    }

    /**
     * Whether the process [lifecycle] is at least resumed.
     */
    val isResumed get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * Suspends until the process [lifecycle] is resumed.
     */
    suspend fun whenResumed() {
        // Returns at once when the state is already resumed; otherwise suspends until it is,
        // running the empty block.
        lifecycle.whenResumed {
            // Nothing here
        }
    }
}

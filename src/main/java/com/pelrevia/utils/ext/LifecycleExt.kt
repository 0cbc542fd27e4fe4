/*
 * Ties work to an Android lifecycle: it runs cleanup on destroy, launches coroutines only while
 * the owner is initialized or visible, and suspends until a state is reached. Many launch helpers
 * return null instead of a Job when nothing is launched right away. That happens when the owner is
 * destroyed, when a Fragment's viewLifecycleOwner throws and runCatching catches it, or when
 * launchWhenInRange defers the launch to an observer. The observers added here remove themselves
 * after acting or on destroy, so each fires at most once.
 */
package com.pelrevia.utils.ext

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import util.runAsyncAwait

/**
 * 只负责 Activity 销毁时的清理，如移除监听
 */
fun ComponentActivity.doOnActivityDestroy(action: () -> Unit) {
    // Only DESTROYED ranks below INITIALIZED, so an already destroyed activity runs the cleanup at
    // once instead of registering an observer that would never see ON_DESTROY.
    if (!this.isAtLeastInitialized()) {
        action.invoke()
    } else {
        this.lifecycle.doOnLifecycleDestroy(action)
    }
}

fun Lifecycle.doOnLifecycleDestroy(action: () -> Unit) {
    if (currentState < Lifecycle.State.INITIALIZED) {
        action.invoke()
        return
    }
    addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Event order puts only ON_DESTROY and ON_ANY at or above ON_DESTROY, so earlier
            // events pass through untouched.
            if (event >= Lifecycle.Event.ON_DESTROY) {
                action.invoke()
                // Removing the observer after the action keeps the cleanup from running a second
                // time.
                this@doOnLifecycleDestroy.removeObserver(this)
                return
            }
        }

    })
}

fun LifecycleOwner.doOnOwnerDestroy(action: () -> Unit) {
    this.lifecycle.doOnLifecycleDestroy(action)
}

/**
 * True for every state except DESTROYED.
 */
fun LifecycleOwner.isAtLeastInitialized(): Boolean {
    return this.lifecycle.currentState >= Lifecycle.State.INITIALIZED
}

fun LifecycleOwner.launchIfInitialized(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    // A destroyed owner gets null rather than a coroutine on an already cancelled lifecycleScope.
    if (!this.isAtLeastInitialized()) return null
    return this.lifecycleScope.launch(context = context, block = block)
}

fun ComponentActivity.launchIfInitializedInActivity(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    if (!this.isAtLeastInitialized()) return null //Activity 的 运行条件就是 检查 isAtLeastInitialized
    return this.launchIfInitialized(context, block)
}

fun Fragment.launchIfInitializedInFragment(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    // viewLifecycleOwner throws when the Fragment has no view yet or its view is gone; runCatching
    // turns that into a null result.
    return this.runCatching {
        this.viewLifecycleOwner.launchIfInitialized(context, block)
    }.getOrNull()
}


/**
 * Launches now if the activity is STARTED or RESUMED, otherwise once it next reaches ON_START.
 */
fun ComponentActivity.launchWhenVisibleInActivity(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.launchWhenInRange(
        minState = Lifecycle.State.STARTED,
        maxState = Lifecycle.State.RESUMED,
        event = Lifecycle.Event.ON_START,//执行条件 是 大于等于这个值后就执行
        block = action
    )
}

fun Fragment.launchWhenVisibleInFragment(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.viewLifecycleOwner.launchWhenInRange(
            minState = Lifecycle.State.STARTED,
            maxState = Lifecycle.State.RESUMED,
            event = Lifecycle.Event.ON_START,
            block = action
        )
    }.getOrNull()
}

fun ComponentActivity.launchWhenStartedInActivity(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.lifecycleScope.launchWhenStarted(action)
    }.getOrNull()
}

fun ComponentActivity.launchWhenCreatedInActivity(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.lifecycleScope.launchWhenCreated(action)
    }.getOrNull()
}

/**
 * Inside, launchWhenStarted resolves to LifecycleCoroutineScope's member, not to this extension,
 * so it does not recurse.
 */
fun LifecycleOwner.launchWhenStarted(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.lifecycleScope.launchWhenStarted(action)
    }.getOrNull()
}

fun Fragment.launchWhenStartedInFragment(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.viewLifecycleOwner.lifecycleScope.launchWhenStarted(action)
    }.getOrNull()
}

fun Fragment.launchWhenResumedInFragment(action: suspend CoroutineScope.() -> Unit): Job? {
    return this.runCatching {
        this.viewLifecycleOwner.lifecycleScope.launchWhenResumed(action)
    }.getOrNull()
}

private fun LifecycleOwner.launchWhenInRange(
    minState: Lifecycle.State,
    maxState: Lifecycle.State,
    event: Lifecycle.Event,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    val lifecycle = this@launchWhenInRange.lifecycle
    val currentState = lifecycle.currentState
    // Example: an owner at CREATED with min STARTED misses the range. Its new observer first gets
    // the catch-up ON_CREATE, which is below ON_START and ignored, and then launches on ON_START.
    if (currentState >= minState && currentState <= maxState) {
        return this.launchIfInitialized(block = block)
    } else {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, newEvent: Lifecycle.Event) {
                if (newEvent >= Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    return
                }
                // Events compare by enum order ON_CREATE < ON_START < ON_RESUME < ON_PAUSE <
                // ON_STOP. With event = ON_START, the launch comes as the owner becomes visible.
                if (newEvent >= event) {
                    // The launch uses the source's own lifecycleScope, and it is skipped if that
                    // owner is destroyed.
                    source.launchIfInitialized(block = block)
                    lifecycle.removeObserver(this)
                }
            }
        })
    }
    // A deferred launch also returns null, because its Job is not handed back to the caller.
    return null
}

/**
 * 挂起协程, 直到生命周期大于等于[Lifecycle.State.RESUMED]
 */
suspend fun LifecycleOwner.waitUntilResumed() = waitUntilState(Lifecycle.State.RESUMED)

/**
 * 挂起协程,直到生命周期大于等于[state]
 */
private suspend fun LifecycleOwner.waitUntilState(state: Lifecycle.State) {
    // Already at or past the state, so no observer is registered.
    if (lifecycle.currentState.isAtLeast(state)) {
        return
    } else {
        // The block's receiver becomes the CompletableDeferred that the observer completes once
        // the target state is reached.
        runAsyncAwait {
            lifecycle.addObserver(WaitUntilStateObserver(state, this));
        }
    }
}

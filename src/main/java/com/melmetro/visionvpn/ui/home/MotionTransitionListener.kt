/*
 * Bridges MotionLayout's transition callbacks to a coroutine: awaitTransitionEnd creates one, and
 * its caller suspends on transitionDone until onTransitionCompleted fires. Only completion
 * matters, so start, change and trigger are ignored. The deferred completes at most once. With
 * doOnDisconnecting, the fragment's isDisconnecting is set just before completion, so canDrawTimer
 * turns false as the screen is left.
 */
package com.melmetro.visionvpn.ui.home

import androidx.constraintlayout.motion.widget.MotionLayout
import kotlinx.coroutines.CompletableDeferred

/** Completes transitionDone when motionLayout ends its next transition (at once when it rests at either end), then removes itself. */
class MotionTransitionListener(
    private val doOnDisconnecting: Boolean,
    private val motionLayout: MotionLayout,
    private val parentFragment: HomeFragment,
    private val transitionDone: CompletableDeferred<Any?>,
) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) = Unit
    override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit
    override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit

    init {
        // Resting at either end, the layout has no transition whose end could be waited for.
        if (motionLayout.progress == 0f || motionLayout.progress == 1f) onTransitionCompleted(motionLayout, motionLayout.currentState)
    }

    override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
        motionLayout.removeTransitionListener(this)
        // Guards repeat calls, for example the call made from init followed by a later real
        // completion.
        if (transitionDone.isCompleted) return
        if (doOnDisconnecting) parentFragment.isDisconnecting = true
        transitionDone.complete(null)
    }
}

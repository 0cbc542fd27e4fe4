package com.melmetro.visionvpn.ui.home

import androidx.constraintlayout.motion.widget.MotionLayout
import kotlinx.coroutines.CompletableDeferred

/** Completes coroutine when motionLayout ends its next transition, then removes itself. */
class MotionTransitionListener(
    private val doOnDisconnecting: Boolean,
    private val motionLayout: MotionLayout,
    private val parentFragment: HomeFragment,
    private val coroutine: CompletableDeferred<Any?>,
) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) = Unit
    override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit
    override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit

    override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
        motionLayout.removeTransitionListener(this)
        if (doOnDisconnecting) parentFragment.isDisconnecting = true
        coroutine.complete(null)
    }
}

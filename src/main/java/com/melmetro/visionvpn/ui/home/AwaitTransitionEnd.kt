/*
 * Attaches a one-shot MotionTransitionListener to the home layout, so transitionDone completes
 * when the current transition ends and the fragment is marked as disconnecting at that moment.
 * When the view's lifecycle owner is destroyed, the listener is dropped.
 */
package com.melmetro.visionvpn.ui.home

import androidx.lifecycle.findViewTreeLifecycleOwner
import com.pelrevia.utils.ext.doOnOwnerDestroy
import kotlinx.coroutines.CompletableDeferred

internal suspend fun HomeFragment.awaitTransitionEnd(transitionDone: CompletableDeferred<Any?>) {
	binding.mainLayout.run {
		val transitionListener = MotionTransitionListener(
			doOnDisconnecting = true,
			motionLayout = this,
			parentFragment = this@awaitTransitionEnd,
			transitionDone = transitionDone
		)
		// Removes the listener when the view's lifecycle owner is destroyed. If no owner is found,
		// it is never removed here.
		findViewTreeLifecycleOwner()?.doOnOwnerDestroy {
			setTransitionListener(null)
			removeTransitionListener(transitionListener)
		}
		addTransitionListener(transitionListener)
	}
}

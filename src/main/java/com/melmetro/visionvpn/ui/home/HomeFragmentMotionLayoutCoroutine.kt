package com.melmetro.visionvpn.ui.home

import androidx.lifecycle.findViewTreeLifecycleOwner
import com.pelrevia.utils.ext.doOnOwnerDestroy
import kotlinx.coroutines.b0_2

internal suspend fun HomeFragment.HomeFragmentMotionLayoutCoroutine(coroutine: b0_2) {
	binding.motionLayout.run {
		val transitionListener = MotionTransitionListener(
			doOnDisconnecting = true,
			motionLayout = this,
			parentFragment = this@HomeFragmentMotionLayoutCoroutine,
			coroutine = coroutine
		)
		// Removes the listener when the view's lifecycle owner is destroyed. If no owner is found,
		// it is never removed here.
		findViewTreeLifecycleOwner()?.doOnOwnerDestroy {
			setTransitionListener(null)
			removeTransitionListener(transitionListener)
		}
		Y(transitionListener)
	}
}

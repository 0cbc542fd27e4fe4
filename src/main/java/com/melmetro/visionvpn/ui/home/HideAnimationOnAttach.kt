/*
 * Builds an attach listener that undoes showAnimationOnAttach the first time anchor is attached:
 * the Lottie animation is hidden and stopped, and the activity may no longer auto-exit. It
 * unregisters itself before acting, so later attaches of anchor do nothing.
 */
package com.melmetro.visionvpn.ui.home

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melmetro.visionvpn.ui.MainActivity

internal fun hideAnimationOnAttach(
	anchor: View,
	lottie: LottieAnimationView,
	activity: MainActivity?
) = object : View.OnAttachStateChangeListener {
	override fun onViewDetachedFromWindow(v: View) = Unit
	override fun onViewAttachedToWindow(v: View) {
		anchor.removeOnAttachStateChangeListener(this)
		if (lottie.visibility != View.INVISIBLE) {
			lottie.visibility = View.INVISIBLE
			lottie.cancelAnimation()
			activity?.setCanAutoExitApp(false)
			// Rewinds to the first frame so a later show starts from the beginning. Skipped when
			// already invisible.
			lottie.progress = 0f
		}
	}
}

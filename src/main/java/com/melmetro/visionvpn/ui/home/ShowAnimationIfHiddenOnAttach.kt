/*
 * Builds a one-shot attach listener for anchor that makes the Lottie animation visible, plays it
 * and lets the activity auto-exit. It unregisters before acting, so later attaches of anchor do
 * nothing.
 */
package com.melmetro.visionvpn.ui.home

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melmetro.visionvpn.ui.MainActivity

internal fun showAnimationIfHiddenOnAttach(
	anchor: View,
	lottie: LottieAnimationView,
	activity: MainActivity?
) = object : View.OnAttachStateChangeListener {
	override fun onViewDetachedFromWindow(v: View) = Unit
	override fun onViewAttachedToWindow(v: View) {
		anchor.removeOnAttachStateChangeListener(this)
		// Unlike the show listener, this does nothing if the animation is already visible.
		if (lottie.visibility != View.VISIBLE) {
			lottie.visibility = View.VISIBLE
			lottie.playAnimation()
			activity?.setCanAutoExitApp(true)
		}
	}
}

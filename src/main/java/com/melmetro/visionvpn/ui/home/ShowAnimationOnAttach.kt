/*
 * Builds an attach listener for anchor that shows and plays the Lottie animation and lets the
 * activity auto-exit. hideAnimationOnAttach reverses all three of these.
 */
package com.melmetro.visionvpn.ui.home

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melmetro.visionvpn.ui.MainActivity

internal fun showAnimationOnAttach(
	anchor: View,
	lottie: LottieAnimationView,
	activity: MainActivity?
) = object : View.OnAttachStateChangeListener {
	override fun onViewDetachedFromWindow(v: View) = Unit
	override fun onViewAttachedToWindow(v: View) {
		// Runs once: unregisters from anchor on its first attach, then always shows and starts the
		// animation.
		anchor.removeOnAttachStateChangeListener(this)
		lottie.visibility = View.VISIBLE
		lottie.playAnimation()
		activity?.setCanAutoExitApp(true)
	}
}

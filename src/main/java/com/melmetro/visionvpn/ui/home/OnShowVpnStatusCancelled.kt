/*
 * Called by HomeFragment's state handler just before it rethrows the cancellation.
 */
package com.melmetro.visionvpn.ui.home

/**
 * Cancellation clears adReadyFlag, which both ad branches set before showing.
 */
fun onShowVpnStatusCancelled(fragment: HomeFragment, cause: Throwable?) = with(fragment) {
    adReadyFlag = false
}

/*
 * Renders one VPN state on the home screen and is called from HomeFragment for each state the view
 * model reports. The steps run in order: an optional interstitial while the free-with-ads trial is
 * active, the status text, the button layout and connecting animation, the start icon and timer
 * visibility, and finally the after-connect screen when the state confirms the last attempt. The
 * fragment flags tie it to onConnectClick: trialActive gates the ads and is cleared after one,
 * adReadyFlag marks an ad in progress, and rateShownFlag cuts the update short.
 */
package com.melmetro.visionvpn.ui.home

import android.util.Log
import android.view.View
import androidx.core.view.doOnAttach
import com.pelrevia.utils.ext.waitUntilResumed
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.MainActivity
import ads.core.AdEvent
import connection.ConnectionState
import app.ui.launchInViewLifecycle
import vpn.state.VpnStatus
import kotlin.jvm.internal.Ref

/**
 * Updates the home screen for a new VPN status. On a pause or resume it may first show an
 * interstitial and suspend until the fragment is resumed. stopIndicate picks the icon layout and
 * is always reset to false at the end.
 */
suspend fun showVpnStatus(
    fragment: HomeFragment,
    serverState: VpnStatus,
    lastAttemptType: ConnectionState,
    initialFlag: Boolean,
    skipInterstitial: Boolean,
    silentMode: Boolean,
    stopIndicate: Ref.BooleanRef) {
    // Of the three booleans, only initialFlag affects the status text; skipInterstitial or
    // silentMode alone selects the connecting layout.
    val binding = fragment.binding
    with(fragment) {
        // Shared end of both ad branches. It clears adReadyFlag, logs a null or failed result
        // (with an empty message when there is none) and ends the trial state.
        val handleInterstitialResult =
            { adResult: AdEvent? ->
                adReadyFlag = false
                if (adResult == null || !adResult.success) {
                    // Logged under the fragment's className tag. The trial still ends after a
                    // failed ad, so no second interstitial is tried for the same attempt.
                    Log.w(
                        className,
                        "setupUi: Interstitial failed. Message: ${adResult?.message ?: ""}",
                    )
                }
                trialActive = false
            }
        // Ads are only considered while not connecting and while the trial is active.
        if (!serverState.isConnecting &&
            fragment.isTrialActive
        ) {
            // Disconnecting right after a connect attempt is treated as a pause.
            if (serverState.isDisconnecting && lastAttemptType == ConnectionState.CONNECT // Showing ad for pausing
            ) {
                // With premium testing on, no ad is shown, but the trial still ends just as it
                // would after a real ad.
                if (!homeViewModel.isPremiumTesting()) {
                    // Set before the suspending showAd call, so the flag stays up for as long as
                    // the ad may be on screen; HomeFragment clears it if this coroutine is
                    // cancelled.
                    adReadyFlag = true
                    // runCatching turns any exception from showAd into a null result, which the
                    // handler then logs as a failure.
                    val adResult =
                        runCatching {
                            // requireActivity throws when the fragment is detached, and
                            // runCatching turns that into a null result as well.
                            ads.showAd(
                                fragment.requireActivity(),
                                "YOUR_CONNECT_INTERSTITIAL_AD_UNIT_ID",
                            )
                        }.getOrNull()
                    // If the rate prompt was shown, the flag is consumed and the whole flow
                    // returns here. Status text, icons and the trial offer stay untouched, and
                    // adReadyFlag stays true.
                    if (rateShownFlag) {
                        rateShownFlag = false
                        return
                    }
                    // UI state is only touched again once the fragment is back in the resumed
                    // state after the ad.
                    fragment.waitUntilResumed()
                    // trialActive and adReadyFlag stay set until the fragment is resumed after the
                    // ad.
                    handleInterstitialResult(adResult)
                } else {
                    trialActive = false
                }
            } else {
                // Not disconnecting after a disconnect attempt is treated as a resume. This branch
                // has no rate-prompt early return.
                if (!serverState.isDisconnecting && lastAttemptType == ConnectionState.DISCONNECT // Showing ad for resuming
                ) {
                    if (!homeViewModel.isPremiumTesting()) {
                        adReadyFlag = true
                        // Make real ad call
                        val adResult =
                            runCatching {
                                ads.showAd(
                                    fragment.requireActivity(),
                                    "YOUR_DISCONNECT_INTERSTITIAL_AD_UNIT_ID",
                                )
                            }.getOrNull()
                        // rateShownFlag is left untouched here, so the next pause interstitial
                        // still takes the early return.
                        fragment.waitUntilResumed()
                        handleInterstitialResult(adResult)
                    } else {
                        trialActive = false
                    }
                } else {
                    // Example: a state that is not disconnecting after a CONNECT attempt matches
                    // neither pattern and only logs.
                    Log.w(
                        className,
                        "setupUi: Not performing any interstitials. Server state: $serverState, lastAttemptType: $lastAttemptType",
                    )
                }
            }
        }

        // During transitions the text comes from the state itself. A Loaded state keeps whatever
        // text is already shown.
        if (initialFlag || serverState.isConnecting || serverState.isDisconnecting) {
            if (serverState !is VpnStatus.Loaded) {
                binding.statusTextView.text =
                    serverState.getStatusText(requireContext())
            }
        } else {
            // Reached only when initialFlag is false and the state is neither connecting nor
            // disconnecting, whatever its type.
            binding.statusTextView.setText(R.string.not_connected)
        }

        // The safe cast gives null when the host is not MainActivity or the fragment is detached,
        // and every call on it below is then skipped.
        val vpnActivity = activity as? MainActivity
        // True only when the setup flag is set and the state matches the last attempt: connected
        // after a connect, or not connected after a disconnect.
        val shouldRevealTrialOffer =
            isSetupFlagSet &&
                ((lastAttemptType == ConnectionState.CONNECT && serverState is VpnStatus.Connected) ||
                    (lastAttemptType == ConnectionState.DISCONNECT && serverState is VpnStatus.NotConnected))

        // Skip or silent mode shows the connecting layout. Otherwise the idle layout is shown,
        // except while Preparing, when nothing here changes.
        if (skipInterstitial || silentMode) {
            // Passes false on the connecting layout; the idle branch below passes true.
            vpnActivity?.changeActivityComponentState(false)
            // When stopIndicate is set, the connecting icons are placed directly instead of going
            // through the animated path.
            if (stopIndicate.element) {
                binding.connectingIcon.alpha = 1f
                binding.connectingIcon.visibility = View.VISIBLE
                binding.connectIcon.alpha = 0f
                binding.connectIcon.visibility = View.INVISIBLE
                binding.startIcon.visibility = View.INVISIBLE
                // Jumps without animation to the connecting scene but records scene_home_start as
                // the transition state, the reverse pairing of the idle direct path below.
                binding.mainLayout.jumpToState(R.id.scene_home_connecting)
                homeViewModel.setTransitionState(R.id.scene_home_start)
                // connectAnimationStarted and adFreeConnection are written only on this direct
                // path.
                connectAnimationStarted = true
                adFreeConnection = mainViewModel.isPremium() || homeViewModel.isPremiumTesting()
                // Show the connecting animation unconditionally once the view is attached
                binding.connectingAnimation.doOnAttach {
                    val lottie = binding.connectingAnimation
                    lottie.also { c ->
                        c.visibility = View.VISIBLE
                        c.playAnimation()
                    }
                    vpnActivity?.setCanAutoExitApp(true)
                }
            } else {
                // Start the animation
                binding.startIcon.visibility = View.INVISIBLE
                // The animated path records scene_home_connecting and lets transitionToEnd animate
                // there; openAfterConnectScreen later waits for a transition like this one to end.
                homeViewModel.setTransitionState(R.id.scene_home_connecting)
                binding.mainLayout.transitionToEnd()
                // The animation only starts when it is not already visible, so repeated updates do
                // not restart it.
                binding.connectingAnimation.doOnAttach {
                    val lottie = binding.connectingAnimation
                    if (lottie.visibility != View.VISIBLE) {
                        lottie.also { c ->
                            c.visibility = View.VISIBLE
                            c.playAnimation()
                        }
                        vpnActivity?.setCanAutoExitApp(true)
                    }
                }
            }
        } else {
            if (serverState !is VpnStatus.Preparing) {
                // The second argument is false exactly when the after-connect screen is about to
                // open for this state.
                vpnActivity?.changeActivityComponentState(true, !shouldRevealTrialOffer)
                if (stopIndicate.element) {
                    binding.mainLayout.jumpToState(R.id.scene_home_start)
                    homeViewModel.setTransitionState(R.id.scene_home_connecting)
                    binding.connectingIcon.alpha = 0f
                    binding.connectingIcon.visibility = View.INVISIBLE
                    binding.connectIcon.alpha = 1f
                    binding.connectIcon.visibility = View.VISIBLE
                } else {
                    // Animated path back: the start icon reappears and the layout runs to its
                    // start scene.
                    binding.startIcon.visibility = View.VISIBLE
                    homeViewModel.setTransitionState(R.id.scene_home_start)
                    binding.mainLayout.transitionToStart()
                }
                // The animation is hidden and rewound to 0 only if it was showing, and auto-exit
                // is disallowed again.
                binding.connectingAnimation.doOnAttach {
                    val lottie =
                        binding.connectingAnimation
                    if (lottie.visibility != View.INVISIBLE) {
                        lottie.also { c ->
                            c.visibility = View.INVISIBLE
                            c.cancelAnimation()
                        }
                        vpnActivity?.setCanAutoExitApp(false)
                        binding.connectingAnimation.progress = 0.0f
                    }
                }
            }
        }

        // Set on every call, whichever layout branch ran: the pause image only while
        // disconnecting, the connect image otherwise.
        if (serverState.isDisconnecting) {
            binding.startIcon.setImageResource(R.drawable.ic_pause_icon)
        } else {
            binding.startIcon.setImageResource(R.drawable.ic_connect_button)
        }

        // Follows the view model's connection flag rather than serverState; updateTimer also sets
        // this visibility on each update.
        if (homeViewModel.isConnected()) {
            binding.timerTextView.visibility = View.VISIBLE
        } else {
            binding.timerTextView.visibility = View.INVISIBLE
        }

        // Cleared so the next call takes the animated path unless the caller sets it again.
        stopIndicate.element = false

        // For a new view's first state isSetupFlagSet is still false, so restoring an already
        // connected screen does not reopen the after-connect screen; only a later matching state
        // does.
        if (shouldRevealTrialOffer) {
            // Runs in the view lifecycle, so it is dropped if the view is destroyed first.
            launchInViewLifecycle {
                openAfterConnectScreen(
                    this, serverState,
                )
            }
        }
    }
}

/*
 * Connects after a server pick. It first waits until selectServerAndAwait sees the view model
 * report the chosen server. Then, only when skipAd is false and the view model is ready, it
 * recomputes the trial state, shows the trial card and connects.
 */
package com.melmetro.visionvpn.ui.home

import com.pelrevia.utils.ext.launchIfInitialized
import com.melmetro.visionvpn.data.model.RemoteServer
import util.runAsyncAwait

/**
 * Always waits for server selection first. When skipAd is true or not ready to connect, nothing
 * else happens: no trial change, ad or connect.
 */
suspend fun selectServerAndConnect(fragment: HomeFragment, skipAd: Boolean, server: RemoteServer?) {
    runAsyncAwait {
        selectServerAndAwait(fragment, server, this)
    }
    if (!skipAd && fragment.homeViewModel.isReadyToConnect()) {

        // Same rule as HomeFragment.onConnectClick: no purchase and a trial the view model reports
        // unused.
        val enableTrial = !fragment.purchases.hasPurchase && !fragment.homeViewModel.isTrialUsed()

        HomeFragment.setTrialActive(fragment, enableTrial)
        HomeFragment.setTrialCardVisible(fragment, true)

        if (!fragment.purchases.hasPurchase && !fragment.homeViewModel.isTrialUsed()) {
            // Not awaited, so connect below starts while the ad loads.
            fragment.launchIfInitialized {
                loadInterstitialAd(fragment)   // suspend olduğu için launch lazım
            }
        }
        fragment.homeViewModel.connect(fragment)
    }
}

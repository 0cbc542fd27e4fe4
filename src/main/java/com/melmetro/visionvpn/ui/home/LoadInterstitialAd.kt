/*
 * Loads the interstitial through the fragment's injected ad manager.
 */
package com.melmetro.visionvpn.ui.home

/**
 * Suspends until the ad load call returns; selectServerAndConnect launches it separately.
 */
suspend fun loadInterstitialAd(fragment: HomeFragment) {
    fragment.ads.loadAd("ca-app-pub-0000000000000000/0000000000")
}

package com.melmetro.visionvpn.ui.home

/**
 * Suspends until the ad load call returns; ConnectAfterAdAction launches it separately.
 */
suspend fun InterstitialAdLoader(fragment: HomeFragment) {
    fragment.ads.loadAd("ca-app-pub-0000000000000000/0000000000")
}

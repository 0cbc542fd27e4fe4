// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads): the load callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdLoaded() {}
}

// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (play-services-ads): only its class is
// used, as the key of the AdMob network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

// Stand-in for com.google.android.gms.ads.AdLoader (play-services-ads), native ads only: a load is
// filled with a placeholder NativeAd (or fails as MobileAds' test hook says) on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private static final long LOAD_MILLIS = 50;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = MobileAds.nextLoad();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            nativeListener.onNativeAdLoaded(new NativeAd("Ad headline", "Ad body text", "Open"));
            if (adListener != null) adListener.onAdLoaded();
        }, LOAD_MILLIS);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Context and ad unit id go unused, so every unit gets the same placeholder ad, unlike the
         * real loader.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(nativeListener, adListener); }
    }
}

// Stand-in for com.google.android.gms.ads.AdView (play-services-ads): a load fills the view with a
// plain placeholder banner on the main thread, or fails as MobileAds' test hook says.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private static final long LOAD_MILLIS = 50;
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    /**
     * Unit id, size and request go unused, so a load runs without them; the real AdView needs size
     * and unit id set first.
     */
    public void loadAd(AdRequest request) {
        LoadAdError error = MobileAds.nextLoad();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad");
            text.setBackgroundColor(Color.LTGRAY);
            addView(text);
            adListener.onAdLoaded();
        }, LOAD_MILLIS);
    }
}

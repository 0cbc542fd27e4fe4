// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (play-services-ads): a load is
// filled after a short while with a placeholder ad (or fails as MobileAds' test hook says); show
// opens a plain dialog over the activity, and closing the dialog dismisses the ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static final long LOAD_MILLIS = 50;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        LoadAdError error = MobileAds.nextLoad();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) loadCallback.onAdFailedToLoad(error);
            else loadCallback.onAdLoaded(new InterstitialAd());
        }, LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        dialog.setContentView(text);
        // Any dismissal of the dialog, such as by the back key, reports the ad dismissed; clicks
        // and show failures are never reported, unlike in the real ad.
        dialog.setOnDismissListener(d -> { if (callback != null) callback.onAdDismissedFullScreenContent(); });
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> { if (callback != null) callback.onAdShowedFullScreenContent(); });
    }
}

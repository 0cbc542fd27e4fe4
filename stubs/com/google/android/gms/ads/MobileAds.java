// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads, Google Maven only): initialize
// reports every adapter ready. The static hooks below are the stand-in's own, for tests: make the
// next loads fail, and count the loads asked for.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public class MobileAds {
    private static int failCode = -1;
    private static int loadCount;

    /**
     * The listener runs before initialize returns, unlike the real SDK, which calls back once
     * initialization finishes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        listener.onInitializationComplete(() -> Collections.singletonMap(MobileAds.class.getName(), ready));
    }

    /** Stand-in only: loads after this call fail with the given code (-1: loads are filled again). */
    public static void setLoadErrorCode(int code) { failCode = code; }

    /** Stand-in only: how many loads were asked for. */
    public static int getLoadCount() { return loadCount; }

    /** Stand-in only: counts a load and returns its error, or null when it is filled. */
    public static LoadAdError nextLoad() {
        loadCount++;
        return failCode == -1 ? null : new LoadAdError(failCode, "No fill.");
    }
}

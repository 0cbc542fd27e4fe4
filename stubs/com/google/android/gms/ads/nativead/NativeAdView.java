// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (play-services-ads): keeps its ad
// and its AdChoices view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only stores the ad; the real view also tracks its clicks and impressions.
     */
    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public NativeAd getNativeAd() { return nativeAd; }

    public void setAdChoicesView(AdChoicesView adChoicesView) { this.adChoicesView = adChoicesView; }

    public AdChoicesView getAdChoicesView() { return adChoicesView; }
}

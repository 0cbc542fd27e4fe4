/*
 * Builds a new BannerAdView on every call, starting from wrap-content params that the ad may
 * change.
 */
package ads.view

import ads.BannerAdView
import ads.banner.AbstractBannerAd
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import util.removeFromParent

/**
 * Wraps a loaded banner in a [BannerAdView], laid out as its ad asks.
 */
class BannerViewFactory(private val context: Context) {
    fun wrap(adView: AdView, ad: AbstractBannerAd): View {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        ad.applyLayoutParams(context, params)
        // A view can have only one parent, so the ad view is detached from any earlier wrapper
        // before addView.
        adView.removeFromParent()
        return BannerAdView(context).apply { addView(adView, params) }
    }
}

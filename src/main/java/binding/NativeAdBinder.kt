/*
 * bind casts the ad to an AdMob NativeAd, so any other type throws ClassCastException. It then
 * fills the layout, attaches AdChoices only when that view is an AFTAdChoicesView, and returns the
 * AdMob ad view. onBound does nothing, and destroy releases whichever ad was bound last.
 */
package binding

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.pelrevia.ads.view.AFTAdChoicesView
import ui.binding.NativeAdBinding

/**
 * Binds a native ad into native_ad_layout: the layout's views through its binding, the AdChoices
 * view and the ad on the AdMob ad view.
 */
class NativeAdBinder(private val binding: NativeAdBinding) : AdBinding {
    override fun bind(ad: Any): View? {
        val nativeAd = ad as NativeAd
        binding.nativeAd = nativeAd
        binding.executePendingBindings()
        (binding.adChoicesView as? AFTAdChoicesView)?.setAdChoices(binding.admobNativeAdView)
        binding.admobNativeAdView.setNativeAd(nativeAd)
        return binding.admobNativeAdView
    }

    override fun onBound(view: View?) {
    }

    override fun destroy() {
        binding.nativeAd?.destroy()
    }
}

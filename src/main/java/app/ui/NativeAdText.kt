/*
 * Picks the short headline on small screens and the longer body otherwise; null when there is no
 * ad.
 */
package app.ui

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

object NativeAdText {
  @JvmStatic
  fun getAdText(context: Context, nativeAd: NativeAd?): String? {
    return if (context.isSmallScreen()) {
      nativeAd?.headline
    } else {
      nativeAd?.body
    }
  }
}

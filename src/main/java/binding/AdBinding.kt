/*
 * bind accepts any ad object and may yield no view.
 */
package binding

import android.view.View

/**
 * Binds a loaded ad into a view (com.pelrevia.ads.base.BaseNativeAdView).
 */
interface AdBinding {
    fun bind(ad: Any): View?
    fun onBound(view: View?)
    fun destroy()
}

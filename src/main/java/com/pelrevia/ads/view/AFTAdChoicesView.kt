/*
 * AdChoicesView that can also be built in code: without XML attributes it gets an attribute set
 * from a fresh pull parser, then registers itself as a native ad view's AdChoices view.
 */
package com.pelrevia.ads.view

import android.content.Context
import android.util.AttributeSet
import android.util.Xml
import ads.AdManager
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * View for Ad choices.
 */

class AFTAdChoicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : AdChoicesView(
    context,
    attrs ?: Xml.asAttributeSet(Xml.newPullParser()),
    defStyleAttrs
) {
    lateinit var ads: AdManager

    /**
     * A null adView is skipped silently; otherwise this view replaces the ad view's current
     * AdChoices view.
     */
    fun setAdChoices(adView: NativeAdView?) {
        adView?.adChoicesView = this
    }
}

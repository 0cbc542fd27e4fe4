/*
 * Extends the shared ad controller with view-level work: preparing an Android View, creating or
 * reusing one inside a parent, adjusting FrameLayout params, and detaching.
 */
package app.ads

import ads.AdManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.AnalyticsManager

abstract class AdView(
    adUnitId: String,
    ads: AdManager,
    analytics: AnalyticsManager,
) : BaseAdController(adUnitId, ads, analytics) {
    /**
     * Detaches the ad view unless it is loading.
     */
    fun detach() {
        // While a load is in progress, detach has no effect and nothing is queued for later.
        if (loading.get()) return
        doDetach()
    }

    protected abstract fun doDetach()

    abstract suspend fun prepare(context: Context): View

    /**
     * Create (or return) an ad view inside [parent].
     */
    abstract fun createView(parent: ViewGroup?, scrollable: Boolean, adaptiveEnabled: Boolean): AdView

    /**
     * Apply layout tweaks to the provided params.
     */
    abstract fun applyLayoutParams(
        context: Context,
        params: FrameLayout.LayoutParams,
    )
}

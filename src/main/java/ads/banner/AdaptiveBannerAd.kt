package ads.banner

import ads.AdManager
import ads.adapter.AftAdsAdapter
import app.analytics.AnalyticsManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import ext.awaitPreDraw
import util.pxToDp

/**
 * Banner ads that are sized according to the width of the screen
 * or the width of the container that the banner is in.
 */
class AdaptiveBannerAd(
    adUnitId: String,
    ads: AdManager,
    analytics: AnalyticsManager,
    loader: AftAdsAdapter,
) : AbstractBannerAd(adUnitId, ads, analytics, loader) {

    // The following params are set by the createView method
    private var container: ViewGroup? = null
    /**
     * Set by createView; the values in effect when prepare runs decide the ad size.
     */
    private var scrollable = false
    private var adaptiveEnabled: Boolean = true

    override val adType: String = "adaptive_banner"

    /**
     * Chooses the appropriate AdMob ad size ([AdSize]) based on the configuration
     * (adaptive, scrollable, or fixed).
     */
    override suspend fun prepare(
        context: Context,
    ): View {
        val adSize: AdSize = when {
            // Fixed size, regardless of container or screen width.
            !adaptiveEnabled -> AdSize.BANNER

            container == null -> {
                val metrics = context.resources.displayMetrics
                val density = metrics.density
                // With no container, the full screen width is used, e.g. 1080 px at density 2.625
                // gives 411 dp (411.43 truncated).
                val widthDp = (metrics.widthPixels / density).toInt()

                if (scrollable) {
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, widthDp)
                } else {
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
                }
            }

            else -> {
                val cont = container!!
                // Waits for layout so the width is not 0 before the first pass.
                cont.awaitPreDraw()
                // Padding is excluded, e.g. 1000 px wide with 20 px on each side gives 960 px
                // before conversion.
                val widthDp = cont.pxToDp(cont.width - cont.paddingLeft - cont.paddingRight)
                if (scrollable) {
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, widthDp)
                } else {
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
                }
            }
        }
        return AdView(context).apply {
            setAdSize(adSize)
        }
    }

    override fun applyLayoutParams(
        context: Context,
        params: FrameLayout.LayoutParams,
    ) {
        params.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    /**
     * Call this to create a banner view that will be loaded into the given container.
     * The width of the container is used to determine the size of the banner view.
     *
     * @param container The container that the banner will be inserted into.
     * @param scrollable Whether the ad is to be shown in a scrollable container.
     * @param adaptiveEnabled Whether to use adaptive banner sizing. If false, a fixed-size banner is used.
     */
    override fun createView(
        container: ViewGroup?,
        scrollable: Boolean,
        adaptiveEnabled: Boolean,
    ): AdaptiveBannerAd {
        // Ignored while loading so the settings stay those used for the pending request.
        if (loading.get()) {
            return this
        }
        this.container = container
        this.scrollable = scrollable
        this.adaptiveEnabled = adaptiveEnabled
        return this
    }

}

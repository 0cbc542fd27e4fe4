/*
 * Loads a banner ad into an AdView and passes the wrapped view to the base ad's notify callbacks.
 * loadAdAsync has three paths: it returns the cached view, joins a request already in flight
 * through waitForLoad, or stores the Context, builds the AdView with the subclass's prepare and
 * starts a request. adListener then reports the outcome. The loading flag, adContext and detached
 * are shared by these paths. doDetach and onReset do nothing while a load is in flight, and a
 * detach makes the next load request afresh. performShowBody turns the load result into a content
 * or error event.
 */
package ads.banner

import ads.AdManager
import ads.adapter.AftAdsAdapter
import ads.core.AdEvent
import ads.core.AdResult
import ads.view.BannerViewFactory
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import app.ads.AdView as BaseViewAd
import app.analytics.AnalyticsManager
import ext.isFalse
import ext.withScopeContext
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import android.view.View
import android.view.ViewGroup

abstract class AbstractBannerAd(
    adUnitId: String,
    ads: AdManager,
    analytics: AnalyticsManager,
    private val loader: AftAdsAdapter,
) : BaseViewAd(adUnitId, ads, analytics) {

    /**
     * Built by prepare on the first request that finds it null, then reused for every later
     * request; doDetach removes it from its parent but keeps the reference.
     */
    private var adView: AdView? = null
    /**
     * Set only for a pending request; cleared once the wrapped view is attached, or in doDetach,
     * so the Context is not held after that.
     */
    private var adContext: Context? = null

    /**
     * Set after doDetach removes the view; while true, loadAdAsync skips the cached ad and issues
     * a new request.
     */
    private var detached: Boolean = false

    /**
     * Registered on the AdView in loadAdAsync, so it reports the outcome of every request made
     * there.
     */
    protected val adListener: AdListener = object : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // The error code is recorded before the failure is reported.
            updateErrorCode(adError.code)
            notifyLoadFailed(adError.toString())
        }

        override fun onAdLoaded() {
            super.onAdLoaded()

            val adView = this@AbstractBannerAd.adView
            val ctx = this@AbstractBannerAd.adContext

            // The Context is needed to build the BannerViewFactory wrapper; if adContext was
            // already cleared, the load is reported as failed.
            if (adView != null && ctx != null) {

                val view =
                    BannerViewFactory(ctx).wrap(adView, this@AbstractBannerAd)

                // If the view is already attached, clear the Context state
                if (ViewCompat.isAttachedToWindow(view)) {
                    adContext = null
                } else {
                    // The listener removes itself on the first attach, so it clears the Context at
                    // most once.
                    view.addOnAttachStateChangeListener(
                        object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                view.removeOnAttachStateChangeListener(this)
                                // Once attached, clear the retained Context
                                adContext = null
                            }

                            override fun onViewDetachedFromWindow(v: View) {}
                        },
                    )
                }

                // false marks a fresh load, unlike the cached reuse in loadAdAsync, which passes
                // true.
                notifyLoaded(view, false)
            } else {
                notifyLoadFailed("onLoaded was called but adView or context is null.")
            }
        }

    }

    override val hasView: Boolean get() {
        return true
    }

    override fun doDetach() {
        // A request in flight keeps the view where it is.
        if (loading.get()) {
            return
        }
        adView?.let {
            val current = it.parent
            if (current is ViewGroup) {
                current.removeView(it)
            }
            adContext = null
            loading.set(false)
            detached = true
        }
    }

    override fun onReset() {
        if (loading.isFalse) {
            doDetach()
        }
    }

    override suspend fun performShowBody(activity: FragmentActivity): AdEvent {
        val result = loadAd(adUnitId, this@AbstractBannerAd, true)
        return if (result.success) {
            AdEvent.ContentEvent(adUnitId, result.ad!! as View)
        } else {
            AdEvent.ErrorEvent(
                adUnitId,
                result.message ?: "Unknown error happened while loading banner ad with ID $adUnitId",
            )
        }
    }

    override suspend fun loadAdAsync(context: Context, force: Boolean): AdResult {
        // Reuses the cached view only when it was not removed by doDetach and nothing is loading.
        if (!detached && loading.isFalse) {
            loadedAd?.let { result ->
                (result as? View)?.let {
                    notifyLoaded(it, true)
                    return AdResult.SuccessWithView(adUnitId, it)
                }
            }
        }

        // getAndSet lets only the first caller start a request; concurrent callers wait on the
        // same load.
        if (loading.getAndSet(true)) {
            return waitForLoad(force)
        }

        notifyLoadRequested()

        adContext = context

        mainScope.withScopeContext {
            // The unit id and adListener are set only when the view is created; later calls reuse
            // the view and issue a new request from loader each time.
            if (adView == null) {
                adView = (prepare(context) as? AdView)?.apply {
                    setAdUnitId(this@AbstractBannerAd.adUnitId)
                    setAdListener(this@AbstractBannerAd.adListener)
                }
            }

            adView?.loadAd(this@AbstractBannerAd.loader.getAdRequest())

            detached = false
            loading.set(true)
        }

        return waitForLoad(force)
    }
}

/*
 * Supplies AdMob-backed banner and interstitial controllers, builds the ad requests they load
 * with, and initializes the Mobile Ads SDK. getAdRequest runs inside the adapter's own scope and
 * attaches an AdMobAdapter extras bundle, which carries the "npa" flag when personalized ads are
 * off. loadAsync starts SDK initialization, and its callback completes the job handed in by
 * runScopedJoin.
 */
package ads.adapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import ads.AdManager
import ads.banner.AdaptiveBannerAd
import ads.banner.InterstitialAdManager
import ads.core.runWithJob
import app.ads.AdLoader
import app.ads.AdView
import app.ads.BaseAdController
import app.analytics.AnalyticsManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import util.runScopedJoin

class AftAdsAdapter(private val ads: AdManager) : AdLoader() {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; ErrorHandler is
     * registered under the handler key, so uncaught failures in this scope are logged.
     */
    private val scope = Dispatchers.Default + SupervisorJob() + ErrorHandler(CoroutineExceptionHandler)

    /**
     * Both builders pass this adapter to the ad object they create.
     */
    override fun buildAd(adUnitId: String, ads: AdManager, analytics: AnalyticsManager): AdView = AdaptiveBannerAd(adUnitId, ads, analytics, this)

    override fun buildInterstitialAd(adUnitId: String, ads: AdManager, analytics: AnalyticsManager): BaseAdController = InterstitialAdManager(adUnitId, ads, analytics, this)

    suspend fun getAdRequest(): AdRequest = runWithJob(scope) {
        AdRequest.Builder().apply {
            val ext = Bundle()
            // The "npa" extra is added only without personalized-ads consent; the bundle is attached
            // either way.
            if (!ads.isPersonalizedAdsEnabled) {
                ext.putString("npa", "1")
            }
            addNetworkExtrasBundle(AdMobAdapter::class.java, ext)
        }.build()
    }

    override suspend fun loadAsync(context: Context): Unit = runScopedJoin {
        MobileAds.initialize(context) {
            // this@runScopedJoin is the CompletableJob that handleInitStatus finishes.
            handleInitStatus(this@runScopedJoin, it)
        }
    }

    /**
     * An empty status map counts as ready. If two adapters report READY and NOT_READY, the job
     * fails with IllegalStateException; otherwise it completes normally.
     */
    private fun handleInitStatus(job: CompletableJob, status: InitializationStatus) {
        val stats = status.adapterStatusMap
        (stats.isNotEmpty() && stats.entries.any {
            it.value.initializationState == AdapterStatus.State.NOT_READY
        }).let { anyNotReady ->
            if (anyNotReady)
                job.completeExceptionally(IllegalStateException("Failed to initialize the SDK, one or more networks are not ready."))
            else
                job.complete()
        }
    }

    override fun applyPaused(paused: Boolean) {
    }

    /**
     * Logs under the tag "AFTAds" and does not rethrow.
     */
    class ErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("AFTAds", "Error in defaultScope.", exception)
        }
    }
}

package ads.banner

import a5.a_2
import a5.k_2
import a5.l_2
import ads.AdManager
import ads.adapter.AdsAdapter
import ads.core.AdEvent
import ads.core.AdResult
import app.ads.BaseAdController
import app.analytics.AnalyticsManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.pelrevia.utils.ext.waitUntilResumed
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

class InterstitialAdManager(
    adUnitId: String,
    ads: AdManager,
    analytics: AnalyticsManager,
    private val loader: AdsAdapter
) : BaseAdController(adUnitId, ads, analytics) {

    override val adType = "interstitial"

    private val adListener = object : k5.b_2() {
        override fun a(adError: l_2) {
            super.a(adError)
            setErrorCode(adError.a())
            notifyLoadFailed(adError.toString())
        }

        override fun b(ad: k5.a_2) {
            super.b(ad)
            // The full-screen callback is attached before reporting the load, so show, close and
            // show-failure events reach this controller.
            ad.c(fullScreenCallback)
            notifyLoaded(ad, false)
        }
    }

    private val fullScreenCallback = object : k_2() {
        override fun a() {
            super.a()
            onResume()
        }

        override fun c(adError: a_2) {
            super.c(adError)
            setErrorCode(adError.a())
            notifyShowFailed(adError.toString())
        }

        override fun b() {
            super.b()
            notifyClosed()
        }

        override fun e() {
            super.e()
            notifyShown()
        }
    }

    override fun usesView(): Boolean = false

    override suspend fun performShow(activity: FragmentActivity?): AdEvent {
        // Throws NullPointerException when no activity is passed.
        activity!!
        val loadResult = loadAd(adUnitId, this, withPreload = true)

        // Rethrow only cancellation so a caller cancelled during loading stops before the ad is
        // shown; any other failure from the check is ignored.
        runCatching { currentCoroutineContext().ensureActive() }.onFailure {
            if (it is CancellationException) throw it
        }

        if (!loadResult.isSuccess) {
            return AdEvent.Error(adUnitId, loadResult.message ?: "Unknown error.")
        }

        var result: AdEvent = AdEvent.Error(adUnitId, "Failed at first stage.")

        try {
            withTimeout(WAIT_TIME) { activity.waitUntilResumed() }

            val ad = getLoadedAd() as? k5.a_2
            if (ad != null) {
                try {
                    notifyViewRequested()

                    ad.e(activity)

                    val showResult = waitForShow()

                    if (!showResult.isSuccess) {
                        logFailedToShow(errorCode)
                        result = AdEvent.Error(adUnitId, "Ad was failed to show.")
                    } else {
                        val hideResult = waitForHide()

                        result = if (hideResult.isSuccess) {
                            AdEvent.Success(adUnitId)
                        } else {
                            AdEvent.Error(adUnitId, "Failed to wait for interstitial ad to close.")
                        }
                    }
                } catch (e: Exception) {
                    logFailedToShow(errorCode)
                    result = AdEvent.Error(adUnitId, "Ad was failed to show.", e)
                }
            } else {
                // -2 and -3 mark local failures here; -1 would drop error_code from the event.
                logFailedToShow(-3)
                result = AdEvent.Error(adUnitId, "Ad was null after the activity is resumed.")
            }
        } catch (e: TimeoutCancellationException) {
            logFailedToShow(-2)
            result = AdEvent.Error(
                adUnitId,
                "Timed out while waiting for the activity to go to foreground " +
                    "in $WAIT_TIME millis."
            )
        }

        return result
    }

    override suspend fun loadAdAsync(context: Context, withPreload: Boolean): AdResult {
        val ad = getLoadedAd()

        // A cached ad is returned with no new request, reported with the second argument true.
        if (ad != null) {
            notifyLoaded(ad, true)
            return AdResult.Success(adUnitId, ad)
        }

        // Only the first caller sends a load request; concurrent callers wait on that same load
        // instead of starting another.
        if (loading.getAndSet(true)) {
            return waitForLoad(withPreload)
        }

        notifyLoadRequested()

        try {
            val adRequest = loader.loadAsync()
            k5.a_2.b(context, adUnitId, adRequest, adListener)
            loading.set(true)
            return waitForLoad(withPreload)
        } catch (e: TimeoutCancellationException) {
            throw e
        } catch (t: Throwable) {
            return AdResult.Error(adUnitId, t.message)
        }
    }

    private fun logFailedToShow(reason: Int) {
        // Parameters whose value is -1 are left out of the event
        val paramsToPass = listOf(
            Pair("ad_type", adType),
            Pair("ad_id", adUnitId),
            Pair("error_code", reason)
        ).filterNot { it.second == -1 }

        analyticsManager.logEvent("ad_failed_to_show", *paramsToPass.toTypedArray())
    }

    private companion object {
        /**
         * Milliseconds, so 5 seconds for the activity to resume.
         */
        const val WAIT_TIME = 5000L
    }
}

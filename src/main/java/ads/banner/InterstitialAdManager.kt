/*
 * Shows a full-screen interstitial ad through the load and show flow of the base controller.
 * performShowBody loads an ad or reuses a cached one, waits up to WAIT_TIME for the activity to
 * resume, shows the ad, then suspends on waitForShow and waitForHide and maps each outcome to an
 * AdEvent. The two SDK callbacks report back through updateErrorCode and the notify methods, which
 * those waits observe. loadAdAsync uses the shared loading flag so that a second caller waits on a
 * load already in progress instead of starting another.
 */
package ads.banner

import ads.AdManager
import ads.adapter.AftAdsAdapter
import ads.core.AdEvent
import ads.core.AdResult
import app.ads.BaseAdController
import app.analytics.AnalyticsManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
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
    private val loader: AftAdsAdapter
) : BaseAdController(adUnitId, ads, analytics) {

    override val adType = "interstitial"

    private val loadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // The error code is stored before the failure is announced, so anything reacting to
            // the failure already sees the code.
            updateErrorCode(adError.code)
            notifyLoadFailed(adError.toString())
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            // The full-screen callback is attached before the ad is published as loaded, so show,
            // dismiss and failure events from a later show reach this controller.
            ad.setFullScreenContentCallback(fullScreenCallback)
            notifyLoaded(ad, false)
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            super.onAdClicked()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            updateErrorCode(adError.code)
            notifyShowFailed(adError.toString())
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            notifyClosed()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            notifyShown()
        }
    }

    override val hasView: Boolean = false

    override suspend fun performShowBody(activity: FragmentActivity): AdEvent {
        val loadResult = loadAd(adUnitId, this, true)

        // ensureActive throws if the coroutine was cancelled during the load. runCatching would
        // swallow that, so the cancellation is thrown again to stop here.
        runCatching { currentCoroutineContext().ensureActive() }.onFailure {
            if (it is CancellationException) throw it
        }

        if (!loadResult.success) {
            return AdEvent.ErrorEvent(adUnitId, loadResult.message ?: "Unknown error.")
        }

        var result: AdEvent = AdEvent.ErrorEvent(adUnitId, "Failed at first stage.")

        try {
            // Only the wait for resume is bounded. A TimeoutCancellationException after 5000 ms is
            // caught below and logged with reason -2.
            withTimeout(WAIT_TIME) { activity.waitUntilResumed() }

            // The safe cast gives null if no ad is cached or it is of another type, which leads to
            // the -3 branch.
            val ad = loadedAd as? InterstitialAd
            if (ad != null) {
                try {
                    notifyViewRequested()

                    ad.show(activity)

                    val showResult = waitForShow()

                    if (!showResult.success) {
                        // errorCode here is the one stored by onAdFailedToShowFullScreenContent,
                        // if that callback ran.
                        logFailedToShow(errorCode)
                        result = AdEvent.ErrorEvent(adUnitId, "Ad was failed to show.")
                    } else {
                        val hideResult = waitForHide()

                        result = if (hideResult.success) {
                            AdEvent.ClosedEvent(adUnitId)
                        } else {
                            AdEvent.ErrorEvent(adUnitId, "Failed to wait for interstitial ad to close.")
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation passes through so that only real show errors become an
                    // ErrorEvent.
                    if (e is CancellationException) throw e
                    logFailedToShow(errorCode)
                    result = AdEvent.ErrorEvent(adUnitId, "Ad was failed to show.", e)
                }
            } else {
                logFailedToShow(-3)
                result = AdEvent.ErrorEvent(adUnitId, "Ad was null after the activity is resumed.")
            }
        } catch (e: TimeoutCancellationException) {
            logFailedToShow(-2)
            result = AdEvent.ErrorEvent(
                adUnitId,
                "Timed out while waiting for the activity to go to foreground " +
                    "in $WAIT_TIME millis."
            )
        }

        return result
    }

    override suspend fun loadAdAsync(context: Context, force: Boolean): AdResult {
        // A cached ad is returned at once and reported as loaded with true as the second argument.
        val ad = loadedAd

        if (ad != null) {
            notifyLoaded(ad, true)
            return AdResult.Success(adUnitId, ad)
        }

        // getAndSet both tests and claims the flag. If it was already set, another load is
        // running, so this call only waits for its result.
        if (loading.getAndSet(true)) {
            return waitForLoad(force)
        }

        notifyLoadRequested()

        try {
            val adRequest = loader.getAdRequest()
            InterstitialAd.load(context, adUnitId, adRequest, loadCallback)
            loading.set(true)
            return waitForLoad(force)
        } catch (e: CancellationException) {
            // The flag is cleared on any failure before waitForLoad, so a later call can start a
            // fresh load.
            loading.set(false)
            throw e
        } catch (t: Throwable) {
            loading.set(false)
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

        // Only error_code can equal -1, since the other values are strings. For example, reason -1
        // logs only ad_type and ad_id, while reason -2 logs all three.
        aftAnalytics.logEvent("ad_failed_to_show", *paramsToPass.toTypedArray())
    }

    private companion object {
        /**
         * Milliseconds allowed for the activity to reach the resumed state before showing.
         */
        const val WAIT_TIME = 5000L
    }
}

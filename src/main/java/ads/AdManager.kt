/*
 * Checks for a premium purchase before every load and show, then sends the call to a controller
 * kept for each ad unit. loadAd initialises the ad SDK once under initLock before it hands off to
 * a controller. The overloads build on one another: the timed one wraps loadAd(id), which uses the
 * cached controller and the three-argument form.
 */
package ads

import ads.adapter.AftAdsAdapter
import ads.core.AdEvent
import ads.core.AdPreferences
import ads.core.AdResult
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.BaseAdController
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * What the app calls for every ad: one controller per ad unit (made by the adapter), the SDK
 * initialised once before the first load, no ads for a premium purchaser.
 * [isPersonalizedAdsEnabled] is the personalised-ads switch (stored as the ad consent): without it
 * requests are non-personalised.
 * The providers are read only when first needed (the adapter itself needs this manager).
 */
class AdManager(
    private val context: Context,
    private val analytics: Provider<AnalyticsManager>,
    private val purchases: Provider<PurchaseManager>,
    private val adPreferences: Provider<AdPreferences>,
    private val adapter: Provider<AftAdsAdapter>,
) {
    /**
     * Keyed by ad unit id, so the controller made for a unit is reused for every later load and
     * show of it.
     */
    private val controllers = ConcurrentHashMap<String, BaseAdController>()
    private val initLock = Mutex()
    /**
     * Read and written only inside initLock; if ensureLoaded throws, this stays false and the next
     * load tries again.
     */
    private var initialized = false

    /**
     * Nothing is cached here: every read and write goes through AdPreferences.
     */
    var isPersonalizedAdsEnabled: Boolean
        get() = adPreferences.get().isConsentEnabled()
        set(value) = adPreferences.get().setConsentEnabled(value)

    private fun hasPurchase() = purchases.get().hasPurchase

    /**
     * getOrPut on a concurrent map may run the factory twice in a race, but afterwards only the
     * first stored controller is returned.
     */
    private fun controller(adUnitId: String): BaseAdController =
        controllers.getOrPut(adUnitId) { adapter.get().createInterstitialAd(adUnitId, this, analytics.get()) }

    /**
     * The handler is used as given, even one not held in controllers, and force is passed on
     * unchanged.
     */
    suspend fun loadAd(id: String, handler: BaseAdController, force: Boolean): AdResult {
        // This check runs before initialisation, so loads for a premium user never initialise the
        // SDK.
        if (hasPurchase()) return AdResult.Empty(id)
        // The mutex makes concurrent first loads wait, so ensureLoaded runs at most once per
        // manager unless it throws.
        initLock.withLock {
            if (!initialized) {
                adapter.get().ensureLoaded(context)
                initialized = true
            }
        }
        return handler.loadAdAsync(context, force)
    }

    suspend fun loadAd(id: String): AdResult = loadAd(id, controller(id), false)

    /**
     * withTimeoutOrNull also cancels a wait on initLock; for example, 5000 gives an Error with
     * "Timed out after 5000 millis."
     */
    suspend fun loadAd(id: String, timeoutMs: Long): AdResult =
        withTimeoutOrNull(timeoutMs) { loadAd(id) } ?: AdResult.Error(id, "Timed out after $timeoutMs millis.")

    /**
     * Uses the same cached controller that loadAd(id) fills for this unit, and does no SDK
     * initialisation of its own.
     */
    suspend fun showAd(activity: FragmentActivity, adUnitId: String): AdEvent {
        if (hasPurchase()) return AdEvent.ErrorEvent(adUnitId, "No ads for premium users.")
        return controller(adUnitId).showAd(activity)
    }
}

package app.ads

import ads.core.AdEvent
import adcore.AdListener
import ads.core.AdResult
import ads.AdManager
import ext.cancellationCause
import app.analytics.AnalyticsManager
import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

/**
 * Abstract base class for managing advertisements.
 * It handles ad loading requests, listener notifications, and lifecycle-aware cleanup.
 */
abstract class BaseAdController(
    protected val adUnitId: String,
    private val ads: AdManager,
    protected val aftAnalytics: AnalyticsManager,
) {
    /** Coroutine scope for performing long-running or I/O bound tasks. */
    private val ioScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            Log.e(javaClass.simpleName, "Error in ioScope.", throwable)
        }
    )

    /** Coroutine scope for performing UI-related tasks on the main thread. */
    protected val mainScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            Log.e(javaClass.simpleName, "Error in mainScope.", throwable)
        }
    )

    /**
     * Job completions and the close reset run on this scope. They do not block the caller's
     * thread.
     */
    private val defaultScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            Log.e(javaClass.simpleName, "Error in defaultScope.", throwable)
        }
    )

    /**
     * Set only by notifyLoaded and cleared by clearState.
     */
    protected var loadedAd: Any? = null
        private set

    private var errorMessage: String? = null

    /** Flag to track if an ad is currently in the loading process. */
    protected var loading: AtomicBoolean = AtomicBoolean(false)
        private set

    /** Flag to track if an ad is currently being shown. */
    private var showing = false

    /** Flag to prevent multiple concurrent ad operations on the same handler. */
    private var performing = false

    /** Reference to the coroutine job for the current ad loading operation. */
    private var loadJob: CompletableJob? = null

    /** Reference to the coroutine job for the current ad showing operation. */
    private var showJob: CompletableJob? = null

    /** Reference to the coroutine job that completes when the ad is closed. */
    private var hideJob: CompletableJob? = null

    /**
     * A map of lifecycle owners (e.g., Activities, Fragments) to their registered [AdListener]s.
     * Uses a synchronizedMap for thread safety.
     */
    private val adListeners: MutableMap<LifecycleOwner, AdListener> = Collections.synchronizedMap(HashMap())

    /**
     * Tracks which lifecycle owners are already being observed to avoid registering the same cleanup multiple times.
     */
    private val observedOwners: MutableMap<LifecycleOwner, Boolean> = Collections.synchronizedMap(HashMap())

    /** Numeric error code of the last load failure; -1 when none. */
    protected var errorCode: Int = -1
        private set

    /**
     * Adds a listener for a specific lifecycle owner.
     * If a listener for this owner already exists, the old one is released.
     * The listener is removed automatically when the owner's lifecycle scope completes.
     *
     * @param lifecycleOwner The lifecycle owner to associate with the listener.
     * @param adListener The listener to add.
     */
    fun addListener(lifecycleOwner: LifecycleOwner, adListener: AdListener) {
        // Release any existing listener for the same owner.
        val oldListener = adListeners.put(lifecycleOwner, adListener)
        // The replaced listener is released after the map no longer holds it, so it gets no
        // further callbacks.
        oldListener?.onReleased()

        // Register the cleanup only once per owner.
        if (observedOwners[lifecycleOwner] != true) {
            // lifecycleScope's job completes when the owner is destroyed, so both map entries go
            // away with it and no listener outlives its Activity or Fragment.
            lifecycleOwner.lifecycleScope.coroutineContext.job.invokeOnCompletion {
                // Remove from tracking maps to prevent memory leaks.
                adListeners.remove(lifecycleOwner)
                observedOwners.remove(lifecycleOwner)
            }
            // Marked only after the completion handler is attached, so adding another listener for
            // the same owner does not register a second handler.
            observedOwners[lifecycleOwner] = true
        }
    }

    /** Hook called while the handler resets after the ad was closed. */
    open fun onReset() {

    }

    fun start() {

    }

    /** Cancels all active coroutine jobs. */
    private fun cancelJobs() {
        // Cancelling has no effect on jobs that are already completed. The references are still
        // dropped.
        loadJob?.cancel()
        showJob?.cancel()
        hideJob?.cancel()
        loadJob = null
        showJob = null
        hideJob = null
        showing = false
    }

    /** Completes the hide job and resets all state after the ad was closed. */
    private fun resetAfterClose() {
        // onAdHidden reaches listeners only while showing is set. cancelJobs clears the flag right
        // after.
        if (showing) {
            notifyHidden()
        }
        // Completing before cancelJobs leaves the job completed, not cancelled. The later cancel
        // on a completed job has no effect, so waiters see a normal close.
        hideJob?.complete()
        onReset()
        clearState()
        // Also resets showing and drops all job references, so the next waitFor call creates new
        // jobs.
        cancelJobs()
    }

    /**
     * Notifies all listeners that an ad has been shown.
     */
    fun notifyShown() {
        showing = true
        Log.i(TAG, "Ad shown. ID: $adUnitId, type: $adType.")
        aftAnalytics.logEvent("ad_view", "ad_type" to adType, "ad_id" to adUnitId)
        adListeners.forEach { (_, value) -> value.onAdShown() }
        // Completion runs on defaultScope after all listeners have been called, so waitForShow
        // resumes only after onAdShown.
        defaultScope.launch { showJob?.complete() }
    }

    /**
     * Notifies all listeners that an ad failed to show.
     *
     * @param errorMessage The reason for the failure.
     */
    fun notifyShowFailed(errorMessage: String) {
        this.errorMessage = errorMessage
        Log.w(TAG, "Ad failed to show. ID: $adUnitId, type: $adType, error: $errorMessage.")
        adListeners.forEach { (_, value) -> value.onAdFailedToShow(errorMessage) }
        // Failing the job makes waitForShow return an ErrorEvent carrying this message.
        defaultScope.launch { showJob?.completeExceptionally(IllegalStateException(errorMessage)) }
    }

    /**
     * Notifies all listeners that an ad has been requested.
     */
    fun notifyViewRequested() {
        aftAnalytics.logEvent("ad_view_request", "ad_type" to adType, "ad_id" to adUnitId)
        adListeners.forEach { (_, value) -> value.onAdViewRequested() }
    }

    /** The type identifier for the ad. */
    abstract val adType: String

    /** Whether a loaded ad is a [View]. */
    abstract val hasView: Boolean

    /**
     * Shows an ad in the provided [activity], preventing concurrent ad operations.
     *
     * @param activity The context for showing the ad.
     * @return An [AdEvent] indicating the outcome.
     */
    suspend fun showAd(activity: FragmentActivity): AdEvent {
        // A second call while one is running gets an ErrorEvent immediately instead of suspending.
        if (performing) return AdEvent.ErrorEvent(adUnitId, "An ad is already performing on this handler.")
        performing = true

        // runCatching also catches cancellation, so a cancelled show ends as an ErrorEvent.
        // performing is reset on every path.
        return runCatching { performShowBody(activity) }
            .onSuccess { performing = false }
            .getOrElse { e ->
                performing = false
                AdEvent.ErrorEvent(adUnitId, e.message ?: "Unknown error", e)
            }
    }

    /**
     * The core implementation of showing an ad.
     * @param activity The context for showing the ad.
     */
    abstract suspend fun performShowBody(activity: FragmentActivity): AdEvent

    /**
     * Loads an ad through the [AdManager].
     *
     * @param id The ID of the ad to load.
     */
    protected suspend fun loadAd(id: String, handler: BaseAdController, force: Boolean): AdResult =
        ads.loadAd(id, handler, force)

    abstract suspend fun loadAdAsync(context: Context, force: Boolean): AdResult

    /**
     * Waits until the ad is closed, after any previous hide job has finished.
     */
    suspend fun waitForHide(): AdEvent {
        var waited = false
        val waitResult = runCatching {
            // Only an existing, still active hide job is awaited here, for at most 5000 ms.
            // Exceeding that returns an ErrorEvent.
            withTimeout(5000L) {
                hideJob?.let { job ->
                    if (job.isActive && !job.isCompleted) {
                        Log.i(TAG, "Waiting for previous job at ad close (hide) state. ID: $adUnitId, type: $adType.")
                        waited = true
                        job.join()
                    }
                }
            }
        }
        waitResult.exceptionOrNull()?.let { e ->
            val message = "waitForHide: Failed to wait for previous job to finish within 5000 millis. Reason: ${e.message}"
            Log.w(TAG, message, e)
            return AdEvent.ErrorEvent(adUnitId, message)
        }

        val currentHideJob = hideJob
        if (currentHideJob != null) {
            // A job that completed without cancellation means the close already happened. A job
            // that ended cancelled after a wait is reported as an error.
            val earlyResult: AdEvent? = if (currentHideJob.isCompleted && !currentHideJob.isCancelled) {
                AdEvent.ClosedEvent(adUnitId)
            } else if (waited) {
                AdEvent.ErrorEvent(adUnitId, "waitForHide: Timed out while waiting for hideJob to complete.")
            } else {
                null
            }
            if (earlyResult != null) {
                val message = "hideJob was not null, returning early. ID: $adUnitId, type: $adType, result: $earlyResult."
                if (earlyResult.success) Log.i(TAG, message) else Log.w(TAG, message)
                return earlyResult
            }
        }

        var failure: Throwable? = null
        val result: Result<AdEvent> = runCatching {
            hideJob?.cancel()
            // A fresh job is created on every wait while the ad shows. It completes only when
            // notifyClosed runs resetAfterClose; an ad closed already (the reset cleared showing)
            // leaves no job to wait on.
            hideJob = if (showing) Job() else null
            // This join has no timeout. It lasts until the ad is closed or the caller is
            // cancelled.
            hideJob?.join()
            // If the caller was cancelled during the join, the exception is rethrown. The outer
            // runCatching catches it, so the result is an ErrorEvent, not a ClosedEvent.
            runCatching { coroutineContext.ensureActive() }.exceptionOrNull()?.let {
                if (it is CancellationException) throw it
            }
            AdEvent.ClosedEvent(adUnitId)
        }
        result.exceptionOrNull()?.let { failure = it }
        val event = result.getOrElse { AdEvent.ErrorEvent(adUnitId, it.message ?: "waitForHide: No message") }
        val message = "waitForHide: Complete. ID: $adUnitId, type: $adType, result: $event."
        if (event.success) Log.i(TAG, message, failure) else Log.w(TAG, message, failure)
        return event
    }

    /**
     * Waits for the current load operation to deliver an ad.
     *
     * @param returnLoaded Whether to return the loaded ad after waiting for a previous load job.
     */
    suspend fun waitForLoad(returnLoaded: Boolean): AdResult {
        val ad = loadedAd
        if (ad != null) {
            // An already loaded ad is returned after a fixed one-second delay. loadJob is left
            // untouched.
            delay(1000L)
            return toLoadResult(ad)
        }

        var waited = false
        val waitResult = runCatching {
            withTimeout(5000L) {
                loadJob?.let { job ->
                    if (job.isActive && !job.isCompleted) {
                        Log.i(TAG, "Waiting for previous job at load state. ID: $adUnitId, type: $adType.")
                        waited = true
                        job.join()
                        ensureActive()
                    }
                }
            }
        }
        waitResult.exceptionOrNull()?.let { e ->
            val message = "waitForLoad: Failed to wait for previous job to finish within 5000 millis. Reason: ${e.message}"
            Log.w(TAG, message, e)
            return AdResult.Error(adUnitId, message)
        }

        // The load just awaited belonged to another caller. With returnLoaded its ad is reused;
        // without an ad the result is still Loading.
        if (waited) {
            return if (returnLoaded) {
                loadedAd?.let { toLoadResult(it) } ?: AdResult.Loading(adUnitId)
            } else {
                AdResult.Waited(adUnitId).also {
                    Log.i(TAG, "waitForLoad: Returning from previous waited job. ID: $adUnitId, type: $adType, result: $it.")
                }
            }
        }

        try {
            // The new job is completed by notifyLoaded or failed by notifyLoadFailed, both from
            // defaultScope.
            loadJob?.cancel()
            loadJob = Job()
            // The load must answer within 5000 ms. Otherwise a TimeoutCancellationException
            // reaches the catch below.
            withTimeout(5000L) { loadJob?.join() }
            runCatching { coroutineContext.ensureActive() }.exceptionOrNull()?.let {
                if (it is CancellationException) throw it
            }
            loading.set(false)
            // completeExceptionally puts a job into the cancelled state, so this branch covers
            // both load failures and cancellation.
            val result: AdResult = if (loadJob?.isCancelled == true) {
                val cause = loadJob?.cancellationCause
                AdResult.Error(adUnitId, cause?.message ?: "Unknown error.")
            } else {
                // notifyLoaded sets loadedAd before it launches loadJob.complete(), so the ad is
                // visible once the join returns.
                loadedAd?.let { toLoadResult(it) }
                    ?: AdResult.Error(adUnitId, "waitForLoad: No exceptions on load job however ad is null.")
            }
            val message = "waitForLoad: Complete. ID: $adUnitId, type: $adType, result: $result."
            if (result.success) Log.i(TAG, message) else Log.w(TAG, message)
            return result
        } catch (e: Exception) {
            // Any failure clears the loaded ad and the loading flag. Cancellation also cancels the
            // show and hide jobs.
            clearState()
            val result: AdResult = if (e is CancellationException) {
                cancelJobs()
                // TimeoutCancellationException is a subclass of CancellationException, so it has
                // to be told apart inside this branch.
                if (e is TimeoutCancellationException) {
                    AdResult.Error(adUnitId, "waitForLoad: Timed out while waiting for load response.")
                } else {
                    AdResult.Error(adUnitId, "waitForLoad: Job was cancelled from outside.")
                }
            } else {
                AdResult.Error(adUnitId, "waitForLoad: Exception with message: ${e.message}")
            }
            Log.w(TAG, "waitForLoad: Failed with exception. ID: $adUnitId, type: $adType, result: $result", e)
            return result
        }
    }

    /**
     * Waits for a pending load and then for the show operation to finish.
     */
    suspend fun waitForShow(): AdEvent {
        var waited = false
        val waitResult = runCatching {
            withTimeout(5000L) {
                loadJob?.let { job ->
                    if (job.isActive && !job.isCompleted) {
                        Log.i(TAG, "Waiting for previous job at show state. ID: $adUnitId, type: $adType.")
                        waited = true
                        job.join()
                        ensureActive()
                    }
                }
            }
        }
        waitResult.exceptionOrNull()?.let { e ->
            val message = "waitForShow: Failed to wait for previous job to finish within 5000 millis. Reason: ${e.message}"
            Log.w(TAG, message, e)
            return AdEvent.ErrorEvent(adUnitId, message)
        }

        val currentShowJob = showJob
        if (currentShowJob != null) {
            // A completed, uncancelled show job means the ad was already shown. The result is a
            // ShownEvent without a new wait.
            val earlyResult: AdEvent? = if (currentShowJob.isCompleted && !currentShowJob.isCancelled) {
                AdEvent.ShownEvent(adUnitId)
            } else if (waited) {
                AdEvent.ErrorEvent(adUnitId, "waitForShow: Timed out while waiting for showJob to complete.")
            } else {
                null
            }
            if (earlyResult != null) {
                val message = "showJob was not null, returning early. ID: $adUnitId, type: $adType, result: $earlyResult."
                if (earlyResult.success) Log.i(TAG, message) else Log.w(TAG, message)
                return earlyResult
            }
        }

        var failure: Throwable? = null
        val result: Result<AdEvent> = runCatching {
            showJob?.cancel()
            showJob = Job()
            // The job is completed by notifyShown or failed by notifyShowFailed. Without either,
            // the 5000 ms timeout ends the wait.
            withTimeout(5000L) { showJob?.join() }
            runCatching { coroutineContext.ensureActive() }.exceptionOrNull()?.let {
                if (it is CancellationException) throw it
            }
            if (showJob?.isCancelled == true) {
                val cause = showJob?.cancellationCause
                // This return leaves waitForShow itself, so the completion log below is not
                // written for this case.
                return AdEvent.ErrorEvent(adUnitId, cause?.message ?: "Unknown error.", cause)
            }
            AdEvent.ShownEvent(adUnitId)
        }
        result.exceptionOrNull()?.let { failure = it }
        val event = result.getOrElse { AdEvent.ErrorEvent(adUnitId, it.message ?: "waitForShow: No message") }
        val message = "waitForShow: Complete. ID: $adUnitId, type: $adType, result: $event."
        if (event.success) Log.i(TAG, message, failure) else Log.w(TAG, message, failure)
        return event
    }

    /**
     * Notifies all listeners that an ad load has been requested.
     */
    fun notifyLoadRequested() {
        adListeners.forEach { (_, value) -> value.onAdRequested() }
        aftAnalytics.logEvent("ad_request", "ad_type" to adType, "ad_id" to adUnitId)
    }

    /**
     * Notifies all listeners that an ad has been closed by the user.
     */
    fun notifyClosed() {
        Log.i(TAG, "Ad closed. ID: $adUnitId, type: $adType.")
        aftAnalytics.logEvent("ad_closed", "ad_type" to adType, "ad_id" to adUnitId)
        adListeners.forEach { (_, value) -> value.onAdClosed() }
        // The reset runs after listeners got onAdClosed. It is launched rather than called
        // directly, so it runs on defaultScope.
        defaultScope.launch { resetAfterClose() }
    }

    /**
     * Notifies all listeners that an ad has been hidden.
     */
    open fun notifyHidden() {
        adListeners.forEach { (_, value) -> value.onAdHidden() }
    }

    /** Returns the stored error code and resets it to -1. */
    protected fun consumeErrorCode(): Int {
        val code = errorCode
        errorCode = -1
        return code
    }

    protected fun updateErrorCode(code: Int) {
        errorCode = code
    }

    /**
     * Notifies all listeners that an ad failed to load.
     *
     * @param errorMessage The reason for the failure.
     */
    fun notifyLoadFailed(errorMessage: String) {
        this.errorMessage = errorMessage
        loading.set(false)
        Log.w(TAG, "Ad failed to load. ID: $adUnitId, type: $adType, error: $errorMessage.")
        adListeners.forEach { (_, value) -> value.onAdFailedToLoad(errorMessage) }
        // Parameters whose value is -1 are left out.
        aftAnalytics.logEvent(
            "ad_failed_to_load",
            *arrayOf<Pair<String, Any>>(
                "ad_type" to adType,
                "ad_id" to adUnitId,
                "error_code" to consumeErrorCode(),
            ).filter { it.second != -1 }.toTypedArray()
        )
        // loadJob ends in the cancelled state, which waitForLoad turns into an Error result.
        defaultScope.launch { loadJob?.completeExceptionally(IllegalStateException(errorMessage)) }
    }

    /**
     * Notifies all listeners that an ad has been successfully loaded.
     */
    fun notifyLoaded(ad: Any, cached: Boolean) {
        loadedAd = ad
        loading.set(false)
        Log.i(TAG, "Ad loaded. ID: $adUnitId, type: $adType.")
        adListeners.forEach { (_, value) -> value.onAdLoaded(cached) }
        if (!cached) aftAnalytics.logEvent("ad_loaded", "ad_type" to adType, "ad_id" to adUnitId)
        defaultScope.launch { loadJob?.complete() }
    }

    /**
     * When hasView is true the ad must be a View, or the cast throws ClassCastException.
     */
    fun toLoadResult(item: Any): AdResult.Success = if (hasView) AdResult.SuccessWithView(
        adUnitId, item as View
    ) else AdResult.Success(adUnitId, item)

    /**
     * Clears the loaded ad, the last error and the loading flag.
     */
    protected fun clearState() {
        // loading is reset here too, so a cleared handler never reports a load in progress.
        loadedAd = null
        errorMessage = null
        loading.set(false)
    }

    private companion object {
        /** Log tag, taken from the ad manager's class name. */
        val TAG: String? = AdManager::class.simpleName
    }
}

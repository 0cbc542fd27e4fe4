package app.purchase

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.analytics.AnalyticsManager
import app.core.AftLogger
import app.core.ConsentState
import app.core.ForegroundActivityTracker
import app.core.PurchaseMessage
import app.core.PurchaseResult
import app.core.PurchaseState
import app.core.SetupState
import app.abtest.NetworkMonitor
import app.provider.PrefProvider
import app.provider.KeyedProvider
import app.util.AppUtil
import app.utils.PriceFormatter
import app.utils.completionCause
import app.utils.getProductId
import com.melmetro.visionvpn.R
import com.pelrevia.purchases.core.AFTLifecycleObserver
import com.pelrevia.purchases.data.PurchasePrefManager
import com.pelrevia.utils.ext.doOnActivityDestroy
import com.pelrevia.utils.ext.launchWhenVisibleInActivity
import util.throwInBackground
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreProduct
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class PurchaseManager @Inject constructor(
    private val application: Application,
    private val networkUtil: NetworkMonitor,
    private val appUtil: AppUtil,
    internal val analytics: AnalyticsManager,
    val callbackManager: PurchaseViewModel,
    private val prefManagerProvider: PrefProvider<PurchasePrefManager>,
    private val billingClientHandlerProvider: PrefProvider<BillingClientHandler>,
    private val revenuecatProvider: KeyedProvider<Purchases>,
    private val purchaseTrackerProvider: PrefProvider<PurchaseTracker>,
    private val activityHolder: ForegroundActivityTracker,
    private val aftLifecycleObserver: Provider<AFTLifecycleObserver>
) {
    companion object {
        private val TAG = "StorePurchases"
        private const val INIT_TIMEOUT_MS = 10000L
        private const val MAX_TRIES = 3
        private const val RETRY_DELAY_MS = 10000L
        private const val TIMEOUT_MS = 30000L
        private const val MIN_TRIAL_DAYS = 3
    }

    lateinit var apiKey: String

    lateinit var appUserId: String

    var redirectFrom: String? = null
        private set

    private lateinit var offerings: Offerings

    private var queryJob: CompletableJob? = null

    private var scheduledQueryJob: Job? = null

    private var waitingJob: Job? = null

    private val updateListener = UpdatedCustomerInfoListener { clearTrackerCache() }

    /**
     * Uncaught exceptions from coroutines launched here are logged by this handler.
     */
    internal val scope = CoroutineScope(Dispatchers.IO) + CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "Uncaught exception in purchases scope.", throwable)
    }

    /**
     * Both jobs are completed by hand and serve as signals for callers that must wait for setup or
     * offerings parsing.
     */
    private val setupJob = Job(scope.coroutineContext.job)
    private val offeringsJob = Job(scope.coroutineContext.job)

    /**
     * The same map object is handed to PriceFormatter, so products added later by addProduct are
     * visible there too.
     */
    internal val skuMap = HashMap<PurchasePeriod, String>(5).apply {
        PriceFormatter.skuMap = this
    }

    private val skuDetailsValue = HashMap<PurchasePeriod, ProductDetails>(5)

    private val storeProductValue = HashMap<PurchasePeriod, StoreProduct>(5)

    private val itemsMap = HashMap<String, ProductDetails>(5)

    private val isDebuggable = application.applicationInfo.flags and
        ApplicationInfo.FLAG_DEBUGGABLE != 0

    // Completed once the first consent state is delivered by the callback manager.
    private var initJob: CompletableJob? = Job()

    internal val purchasePrefManager: PurchasePrefManager
        get() = prefManagerProvider.get()

    internal val billingClientHandler: BillingClientHandler
        get() = billingClientHandlerProvider.get()

    private val purchaseTracker: PurchaseTracker
        get() = purchaseTrackerProvider.get()

    private val purchases: Purchases
        get() = revenuecatProvider.get(apiKey)

    val packageName: String
        get() = application.packageName

    /**
     * Sets up the Purchases SDK and starts the client setup in the background.
     *
     * @param apiKey Api Key provided by Revenuecat for the project you need to access.
     */
    fun setup(apiKey: String) {
        // apiKey must be set before anything reads purchases, whose getter resolves the client
        // with it.
        this.apiKey = apiKey
        purchaseTracker.setPurchases(this)
        aftLifecycleObserver.get()
        val stateLiveData = callbackManager.consentState
        stateLiveData.observeForever(object : Observer<ConsentState?> {
            override fun onChanged(value: ConsentState?) {
                if (value != null) {
                    // The observer removes itself at the first non-null state, so initJob is
                    // completed once. Null values are skipped and keep the stored state in use.
                    stateLiveData.removeObserver(this)
                    initJob?.complete()
                }
            }
        })
        AftLogger.init(appUtil)
        var launchCount = 0
        if (appUtil.isLoggingEnabled()) {
            Log.d(TAG, "setup: Called.", Throwable())
        }

        scope.launch {
            Log.d(TAG, "setup: Called in job. Is main process: ${appUtil.isMainProcess()}")
            Log.d(TAG, "setup: Launched job. Count: ${++launchCount}")
            setupClient()
        }

        application.registerActivityLifecycleCallbacks(activityHolder)
    }

    /**
     * Used to ensure the validity of user purchases.
     *
     * @param purchase The [Purchase] to verify. Nothing happens if it is null.
     * @param showProgress Whether to show the purchase progress fragment.
     * @param retryCount Number of verification attempts done before this one.
     */
    suspend fun verifyPurchase(
        purchase: Purchase?,
        showProgress: Boolean = false,
        retryCount: Int = 0
    ) {
        if (purchase == null) {
            AftLogger.logWarning("verifyPurchase triggered with null purchase.")
            return
        }
        val sku = purchase.getProductId()
        // Without known product details, nothing is shown and the purchase is not verified.
        val details = getProductDetails(sku) ?: return
        if (showProgress) {
            activityHolder.showFragmentOnce()
        } else {
            activityHolder.showSnackbar(application.getString(R.string.purchases_verifying_purchase), false)
        }
        val result = runCatching {
            // Verifying is posted only on the first attempt; retries post Checking alone.
            if (retryCount == 0) {
                notifyUpdate(PurchaseMessage.Verifying)
            }
            notifyUpdate(PurchaseMessage.Checking)
            val trackResult = purchaseTracker.verifyPurchase(purchase)
            // first holds the consent state and second whether tracking succeeded.
            if (trackResult.second) {
                notifyPurchaseState(trackResult.first)
                notifyUpdate(PurchaseMessage.Verified)
                refreshPurchasesDelayed(5000L)
                activityHolder.clearPendingFragment()
                activityHolder.showSnackbar(application.getString(R.string.purchases_purchase_verified), true)
                val event = analytics.createEvent("purchase_success")
                redirectFrom?.let { event.param("redirect_from" to it) }
                event.param("sku_name" to sku)
                event.param("sku_type" to PriceFormatter.getPeriodType(details))
                event.log()
            } else {
                Log.e(TAG, "verifyPurchase: Failed to verify purchase. Check earlier logs. Waiting " +
                    "for internet connection...")
                // The retry waits until a connection is back, so a purchase made offline is
                // verified once online.
                networkUtil.waitUntilConnected()
                handleCompleteIfEnded(purchase, showProgress, trackResult.first, retryCount,
                    failedWithException = false)
            }
        }
        val exception = result.exceptionOrNull() ?: return
        Log.e(TAG, "verifyPurchase: Failed to verify purchase with exception.", exception)
        networkUtil.waitUntilConnected()
        handleCompleteIfEnded(purchase, showProgress, null, retryCount, failedWithException = true)
    }

    /**
     * Gives the subscription manage link that matches with the item user purchased.
     *
     * @return Subscription manage link as [String] or null if no purchased item is found
     */
    suspend fun manageSubscription(): String? {
        val sku = purchasePrefManager.getSku()
        // A stored sku is used first. Otherwise the sku of the stored purchase is saved so later
        // calls skip the lookup. The result is null when neither exists.
        return if (!sku.isNullOrEmpty()) {
            formSkuUrl(sku)
        } else {
            val purchase = findPurchase()
            purchase?.let { currentPurchase ->
                val productId = currentPurchase.getProductId()
                productId?.let {
                    purchasePrefManager.saveSku(it)
                    formSkuUrl(it)
                }
            }
        }
    }

    /**
     * Starts the purchase flow for the product stored for the given period.
     *
     * @param period Period of the product to purchase.
     * @param from Screen the purchase was started from, sent with the analytics event.
     */
    suspend fun purchase(period: PurchasePeriod?, from: String?): PurchaseResult {
        val activity = activityHolder.currentActivity
        return if (activity == null) {
            // Without a foreground activity the billing flow cannot be shown, so an error is
            // returned and redirectFrom is left unchanged.
            PurchaseResult.Error(-4)
        } else {
            // This is stored before the flow starts so the success event in verifyPurchase can
            // report where the purchase came from.
            redirectFrom = from
            // This is null when no product was parsed for this period.
            val storeProduct = storeProduct(period)
            when (val code = billingClientHandler.purchase(activity, purchases, storeProduct)) {
                BillingResponseCode.OK -> {
                    PurchaseResult.Success
                }
                BillingResponseCode.USER_CANCELED -> {
                    PurchaseResult.Cancelled
                }
                else -> {
                    PurchaseResult.Error(code)
                }
            }
        }
    }

    /**
     * Gives the details about the product corresponding to the given period
     *
     * @param period One of the parsed [PurchasePeriod]s
     * @return Corresponding [ProductDetails] or null if no products are found.
     */
    suspend fun getDetailsForPeriod(period: PurchasePeriod?): ProductDetails? {
        offeringsJob.join()
        val sku = skuMap[period].orEmpty()
        return getProductDetails(sku)
    }

    suspend fun detailsForPeriod(period: PurchasePeriod?): ProductDetails? =
        getDetailsForPeriod(period)

    /**
     * Calculates the savings of the given product compared to the product with the highest
     * price per day.
     *
     * @return Percent savings as a fraction, 0 if no details are given.
     */
    suspend fun getSavingsPercent(details: ProductDetails?): Float {
        return if (details == null) {
            0f
        } else {
            offeringsJob.join()
            // Find the item with the biggest per day price
            var mostExpensivePerDay: ProductDetails = details
            // Starting at 0 means only items with a positive per-day price can replace details as
            // the reference.
            var highestPricePerDay = 0.0
            for (item in skuDetailsValue.values) {
                val pricePerDay = PriceFormatter.getPricePerDay(item)
                if (pricePerDay > highestPricePerDay) {
                    mostExpensivePerDay = item
                    highestPricePerDay = pricePerDay
                }
            }
            // Calculate the current price's price per day, compare it with the most
            // expensive one.
            val currentPricePerDay = PriceFormatter.getPricePerDay(details)
            val mostExpensivePricePerDay = PriceFormatter.getPricePerDay(mostExpensivePerDay)
            (1.0 - currentPricePerDay / mostExpensivePricePerDay).toFloat()
        }
    }

    /**
     * Gets all parsed products once the offerings are parsed.
     *
     * @return [MutableMap] of product details by period.
     */
    suspend fun awaitDetailsByPeriod():
        MutableMap<PurchasePeriod, ProductDetails> {
        offeringsJob.join()
        // The internal map is returned, not a copy, so changes made by the caller reach
        // skuDetailsValue.
        return skuDetailsValue
    }

    /**
     * Indicates if any product was purchased.
     *
     * @return True if the current consent state is purchased, false otherwise.
     */
    val hasPurchase: Boolean
        get() = if (initJob?.isCompleted == true) {
            callbackManager.consentState.value?.isPurchased() ?: false
        } else {
            purchasePrefManager.getState().isPurchased()
        }

    /**
     * Indicates if any subscription product was purchased.
     *
     * @return True if the current consent state is subscribed, false otherwise.
     */
    fun hasSubscription(): Boolean {
        return if (initJob?.isCompleted == true) {
            callbackManager.consentState.value?.isSubscribed() ?: false
        } else {
            purchasePrefManager.getState().isSubscribed()
        }
    }

    /**
     * Indicates if given sku is for a lifetime product.
     *
     * @param sku Id of the product to check.
     *
     * @return True if given sku has the lifetime [PurchasePeriod] attached, false otherwise.
     */
    suspend fun isLifetimeSku(sku: String?): Boolean {
        offeringsJob.join()
        // With no lifetime product parsed the stored value is null, so a null sku also compares
        // equal.
        return skuMap[PurchasePeriod.LIFETIME] == sku
    }

    /**
     * Observes status changes for purchases.
     *
     * @param lifecycleOwner [LifecycleOwner] to manage the lifecycle of this observer.
     * @param observer [Observer] to observe the status.
     */
    fun observeStatus(lifecycleOwner: LifecycleOwner, observer: Observer<in PurchaseState>) {
        callbackManager.status.observe(lifecycleOwner, observer)
    }

    /**
     * Observes consent state changes for purchases.
     *
     * @param lifecycleOwner [LifecycleOwner] to manage the lifecycle of this observer.
     * @param observer [Observer] to observe the status.
     */
    fun observeConsentState(lifecycleOwner: LifecycleOwner, observer: Observer<in ConsentState>) {
        callbackManager.consentState.observe(lifecycleOwner, observer)
    }

    suspend fun isStateActive() = purchasePrefManager.isStateActive()

    /**
     * Trial already taken: a purchase is active, or a product was bought on this device before.
     */
    fun isTrialUsed(): Boolean = hasPurchase || purchasePrefManager.getSku() != null

    /**
     * Starts the billing connection (the process came to the foreground); setupClient waits for it.
     */
    suspend fun connect() = ClientReconnector(this).invoke()

    /**
     * The connection is kept in the background: a BillingClient that was ended can't be reused.
     */
    fun disconnect() {}

    /**
     * Waits the delay the backend asked for before its state is read (PurchaseUpdateWaiter: the
     * status turns Timeout, then Idle after the client is reconnected). A new wait cancels the old.
     */
    suspend fun waitForPurchaseUpdate(timeMillis: Long) {
        cancelWaiting()
        waitingJob = scope.launch { PurchaseUpdateWaiter(timeMillis, this@PurchaseManager).invoke(this) }
        waitingJob?.join()
    }

    fun cancelWaiting() {
        waitingJob?.cancel()
    }

    /**
     * Time left of the purchase-update wait: PurchaseUpdateWaiter counts it down, ActivityDetacher
     * zeroes it.
     */
    @Volatile
    var remainingTime = 0L
        private set

    fun updateRemainingTime(timeMillis: Long) {
        remainingTime = timeMillis
    }

    fun getConnectionJob(): Job? = billingClientHandler.connectionJob

    /**
     * The purchases the store lists as owned now (empty while the client isn't ready).
     */
    suspend fun getPurchasesList(): List<Purchase> = billingClientHandler.queryPurchasesRetry()

    suspend fun findPurchase(): Purchase? = purchasePrefManager.findPurchase()

    fun clearTrackerCache() {
        purchaseTracker.clearCache()
    }

    suspend fun completePurchases() {
        withContext(scope.coroutineContext) {
            runCatching {
                // This waits at most 10 s. A timeout or failure is logged and not passed to the
                // caller.
                withTimeout(INIT_TIMEOUT_MS) { queryPurchases() }
            }.onFailure { exception ->
                AftLogger.logError("Failed to complete purchases.", exception)
            }
        }
    }

    fun refreshPurchasesDelayed(delayMillis: Long) {
        scope.launch {
            delay(delayMillis)
            queryPurchases()
        }
    }

    /**
     * Fails the initialization if the first consent state did not arrive in time.
     */
    suspend fun awaitInitialization() {
        val timeout = INIT_TIMEOUT_MS
        runCatching {
            // isCompleted also turns true when initJob is completed exceptionally. After a
            // timeout, hasPurchase and hasSubscription therefore switch from the stored state to
            // the live consent state, reading false while that value is null.
            withTimeout(timeout) { initJob?.join() }
        }.onFailure {
            initJob?.completeExceptionally(IllegalStateException("Purchases was not initialized until " +
                "$timeout millis after creation."))
        }
    }

    fun scheduleQueryPurchases(delayMillis: Long) {
        // Only the most recent schedule runs, because each call cancels the one still waiting.
        scheduledQueryJob?.cancel()
        scheduledQueryJob = scope.launch {
            delay(delayMillis)
            queryPurchases()
        }
    }

    private fun storeStateLater(state: ConsentState?) {
        // Null states are dropped.
        if (state != null) {
            scope.launch { purchasePrefManager.storeState(state, null) }
        }
    }

    private fun notifyUpdate(message: PurchaseMessage) {
        callbackManager.messages.postValue(message)
    }

    internal suspend fun notifyPurchaseState(state: ConsentState?, force: Boolean = false) {
        // A forced update passes the state on even when null. Otherwise a null state is dropped so
        // it never overwrites the stored one.
        if (force) {
            purchasePrefManager.refreshState(state) { storeStateLater(it) }
            return
        }
        if (state == null) {
            return
        }
        purchasePrefManager.storeState(state) { storeStateLater(it) }
    }

    private suspend fun notifyCurrentState() {
        notifyPurchaseState(purchaseTracker.trackLatestState())
    }

    internal suspend fun handlePurchases(purchases: List<Purchase>) {
        when {
            // With no purchases, the tracker is asked for the current state instead.
            purchases.isNotEmpty() -> when {
                purchases.size == 1 -> handleSinglePurchase(purchases[0])
                else -> handleMultiplePurchases(purchases)
            }
            else -> notifyCurrentState()
        }
    }

    private suspend fun handleSinglePurchase(purchase: Purchase) {
        // Purchases whose order is marked expired are ignored.
        if (!purchasePrefManager.isExpired(purchase.orderId)) {
            // Purchased is stored before the subscription fetch, whose result replaces it when not
            // null.
            if (!hasSubscription()) {
                notifyPurchaseState(ConsentState.Purchased)
            }
            val state = purchaseTracker.trackSubscription(purchase)
            notifyPurchaseState(state)
        }
    }

    private suspend fun handleMultiplePurchases(purchases: List<Purchase>) {
        if (appUtil.isLoggingEnabled()) {
            // With logging enabled, more than one purchase is treated as an error. Otherwise only
            // the first purchase after sorting is handled.
            throw UnsupportedOperationException("Multiple purchases found. Not allowed.")
        } else if (purchases.isNotEmpty()) {
            val sorted = purchases.toMutableList()
            sorted.sortWith { first, second -> purchaseOrder(first, second) }
            handleSinglePurchase(sorted[0])
        }
    }

    // Newest purchase first; for the same order the acknowledged one is ranked after the other.
    private fun purchaseOrder(first: Purchase?, second: Purchase?) =
        if (first?.orderId == second?.orderId && first?.purchaseTime == second?.purchaseTime) {
            when {
                first?.isAcknowledged == true -> 1
                else -> -1
            }
        } else {
            (second?.purchaseTime ?: 0L).compareTo(first?.purchaseTime ?: 0L)
        }

    private suspend fun handleCompleteIfEnded(
        purchase: Purchase,
        showProgress: Boolean,
        consentState: ConsentState?,
        retryCount: Int,
        failedWithException: Boolean
    ) {
        // retryCount starts at 0, so with MAX_TRIES of 3 the purchase is verified at most three
        // times, 1 s apart, before the failure is reported.
        if (retryCount + 1 < MAX_TRIES) {
            delay(1000L)
            verifyPurchase(purchase, showProgress, retryCount + 1)
            return
        }
        if (failedWithException) {
            notifyUpdate(PurchaseMessage.Failure("Purchase has not been verified due to an exception."))
        } else {
            notifyUpdate(PurchaseMessage.Failure("Purchase has not been verified by Revenuecat."))
        }
        PurchaseErrorReporter(purchase, consentState, this).invoke()
        // The state is stored in the background so the progress dismissal and snackbar below do
        // not wait on it.
        scope.launch {
            notifyPurchaseState(consentState)
        }
        activityHolder.clearPendingFragment()
        activityHolder.waitForResumed()
        activityHolder.showSnackbar(application.getString(R.string.purchases_state_error_desc), true)
        // After a final failure, purchases are queried again 10 s later.
        delay(RETRY_DELAY_MS)
        queryPurchases()
    }

    private fun formSkuUrl(sku: String): String {
        var activity = activityHolder.currentActivity
        activity?.doOnActivityDestroy {
            activity = null // Clear resource to prevent memory leak.
        }
        activity?.launchWhenVisibleInActivity {
            // Refresh purchases once the user is back from the store.
            queryPurchases()
        }
        return "https://play.google.com/store/account/subscriptions?sku=$sku&package=${application.packageName}"
    }

    private suspend fun setupClient(tries: Int = 0) {
        // Tries count from 0, so with MAX_TRIES of 3 setup runs at most three times. The call with
        // tries equal to 3 marks setup as failed.
        if (tries < MAX_TRIES) {
            try {
                // Wait until the billing client is ready, then for a connection.
                while (!billingClientHandler.isReady()) {
                    delay(RETRY_DELAY_MS)
                }
                networkUtil.waitUntilConnected()
                // Failures inside this block are only logged. They neither retry setupClient nor
                // complete setupJob, so anything waiting on setupJob falls back on its own
                // timeout. Only exceptions thrown before it, while waiting for the billing client
                // or a connection, lead to another try.
                runCatching {
                    purchases.updatedCustomerInfoListener = updateListener
                    purchases.collectDeviceIdentifiers()
                    // appUserId is assigned only here, so reading it before setup gets this far
                    // throws.
                    appUserId = purchases.appUserID
                    // The connection check comes first, so no offerings request is made while
                    // offline. The loop polls every 10 s until a fetch succeeds.
                    while (!(networkUtil.isNetworkAvailable() && fetchOfferings())) {
                        delay(RETRY_DELAY_MS)
                    }
                    // Parsing offerings is needed before product detail calls.
                    parseOfferings()
                    queryPurchases()
                    setupJob.complete()
                    callbackManager.setupState.postValue(SetupState.Ready)
                }.onFailure { exception ->
                    AftLogger.logError("Failed to setup the client.", exception)
                }.onSuccess {
                    AftLogger.logDebug("Client setup completed.")
                }
            } catch (exception: Exception) {
                AftLogger.logException("Failed to initialize the SDK.", exception)
                setupClient(tries + 1)
            }
        } else {
            // If this fails, user cannot interact with the library.
            setupJob.completeExceptionally(
                IllegalStateException("Failed to initialize after 3 tries. Check previous " +
                    "logs for details."))
            callbackManager.setupState.postValue(SetupState.Retry)
        }
    }

    private suspend fun fetchOfferings(): Boolean {
        val trackerJob = Job()
        var successState = false
        val callback = object : ReceiveOfferingsCallback {
            private var errorCount = 0

            override fun onReceived(offerings: Offerings) {
                AftLogger.logDebug("onReceived: Offerings successfully fetched.")
                this@PurchaseManager.offerings = offerings
                successState = true
                trackerJob.complete()
            }

            override fun onError(error: PurchasesError) {
                AftLogger.logWarning("onError: Failed to fetch offerings. Reason: $error")
                when {
                    // errorCount is read before it is incremented, so the request is repeated
                    // after each of the first three errors and the fourth error fails the job.
                    // That makes at most four requests per call.
                    errorCount++ < MAX_TRIES -> purchases.getOfferings(this)
                    else -> trackerJob.completeExceptionally(Exception(error.toString()))
                }
            }
        }
        purchases.getOfferings(callback)
        runCatching { trackerJob.join() }
            .onSuccess { AftLogger.logDebug("The fetchOfferings job has been completed successfully.") }
            .onFailure { AftLogger.logError("Failed to complete fetchOfferings job.", it) }
        AftLogger.logDebug("fetchOfferings job result: $successState")
        // successState is set only in onReceived, so a failed fetch returns false and setupClient
        // polls again.
        return successState
    }

    private fun parseOfferings() {
        if (!::offerings.isInitialized) {
            throwInBackground("parseOfferings called without the offerings being initialized.")
            return
        }
        offerings.current?.run {
            availablePackages.forEach { pkg ->
                val identifier = pkg.identifier
                val product = pkg.product
                val sku = with(PriceFormatter) { product.productId }
                val detail = with(PriceFormatter) { product.productDetails }
                // Every package is recorded by sku before its period is decided, so
                // getProductDetails finds even packages that end up with no period.
                itemsMap[sku] = detail
                // Only the first run of word characters counts. It is lower-cased with a fixed
                // locale so matching does not depend on the device language. Underscore is a word
                // character, so "long-plan" maps to LONG while "long_plan" falls through to
                // INVALID.
                val firstWord = identifier.split(Regex("\\W+")).firstOrNull()?.lowercase(Locale.US)
                val period = when (firstWord) {
                    "mid" -> PurchasePeriod.MID
                    "long" -> PurchasePeriod.LONG
                    "short" -> PurchasePeriod.SHORT
                    "trial" -> PurchasePeriod.TRIAL
                    "lifetime" -> PurchasePeriod.LIFETIME
                    else -> PurchasePeriod.INVALID
                }
                // An unrecognised identifier is classified from the product itself. A trial of at
                // least MIN_TRIAL_DAYS days makes it TRIAL; otherwise a period of one day or more
                // files it under its period type. Anything else gets no period.
                if (period == PurchasePeriod.INVALID) {
                    Log.w(TAG, "parseOfferings: Illegal identifier: $identifier, first word: $firstWord")

                    // This package might have been identified as something else (like trial).
                    val trialPeriod = PriceFormatter.getTrialDays(detail)
                    val purchasePeriod = PriceFormatter.getPeriodDays(detail)
                    if (trialPeriod >= MIN_TRIAL_DAYS) {
                        Log.w(TAG, "parseOfferings: Identifier $identifier " +
                            "contains trial information. Marking it as trial subscription.")
                        // A second product for the same period replaces the first in addProduct. A
                        // debuggable build reports this in the background; other builds only log
                        // it.
                        if (skuMap[PurchasePeriod.TRIAL] != null) {
                            val message = "More than one sku with trial detected, current " +
                                "one has invalid info. Product: ${product.title}"
                            if (isDebuggable) {
                                throwInBackground(message)
                            } else {
                                Log.e(TAG, "parseOfferings: $message")
                            }
                        }
                        addProduct(PurchasePeriod.TRIAL, sku, detail, product)
                    } else if (purchasePeriod >= 1) {
                        // Identified as a subscription item, store that instead.
                        val subscriptionPeriod = PriceFormatter.getPeriodType(detail)
                        Log.w(TAG, "parseOfferings: Identifier $identifier is a " +
                            "type of $subscriptionPeriod. Placing it as the " +
                            "$subscriptionPeriod.")
                        if (skuMap[subscriptionPeriod] != null) {
                            val message = "More than one sku with $subscriptionPeriod detected, " +
                                "current one has invalid info. Product: ${product.title}"
                            if (isDebuggable) {
                                throwInBackground(message)
                            } else {
                                Log.e(TAG, "parseOfferings: $message")
                            }
                        }
                        addProduct(subscriptionPeriod, sku, detail, product)
                    }
                } else if (period == PurchasePeriod.TRIAL) {
                    val trialPeriod = PriceFormatter.getTrialDays(detail)
                    // A package named as trial but with a trial shorter than MIN_TRIAL_DAYS gets
                    // no period, though it stays in itemsMap.
                    if (trialPeriod < MIN_TRIAL_DAYS) {
                        val message = "Illegal trial identifier: $identifier, trial period " +
                            "is ${PriceFormatter.getIntroPeriod(detail)} which corresponds " +
                            "to $trialPeriod. It must be $MIN_TRIAL_DAYS or bigger."
                        if (isDebuggable) {
                            throwInBackground(message)
                        } else {
                            Log.e(TAG, "parseOfferings: $message")
                        }
                    } else {
                        Log.i(TAG, "parseOfferings: Adding $identifier as $period.")
                        addProduct(period, sku, detail, product)
                    }
                } else {
                    Log.i(TAG, "parseOfferings: Adding $identifier as $period.")
                    addProduct(period, sku, detail, product)
                }
            }
            offeringsJob.complete()
        } ?: run {
            // Without a current offering, offeringsJob fails, which releases callers waiting on it
            // with no products parsed.
            offeringsJob.completeExceptionally(IllegalStateException("No available entitlements found."))
        }
    }

    private fun addProduct(
        period: PurchasePeriod,
        productId: String,
        details: ProductDetails,
        storeProduct: StoreProduct
    ) {
        skuMap[period] = productId
        skuDetailsValue[period] = details
        storeProductValue[period] = storeProduct
    }

    private fun storeProduct(period: PurchasePeriod?) = storeProductValue[period]

    suspend fun getProductDetails(sku: String?): ProductDetails? {
        // join returns once offeringsJob finishes, whether normally or exceptionally. Null is
        // returned here only after the 30 s timeout or when the caller is cancelled.
        runCatching {
            withTimeout(TIMEOUT_MS) {
                // Make sure offerings job is completed so that current offerings is initialized.
                offeringsJob.join()
            }
        }.onFailure { return null }

        if (itemsMap.isEmpty() && !networkUtil.isNetworkAvailable()) {
            return null
        }

        // Give the client setup a chance to finish before reading the items.
        runCatching {
            withTimeout(TIMEOUT_MS) { setupJob.join() }
        }

        return itemsMap[sku]
    }

    internal fun completeQueryJob(job: CompletableJob?) {
        AftLogger.logDebug("Completing queryPurchases job. Job: $job")
        // complete() returns false when the job was already completed, for example by the timeout
        // path in queryPurchases.
        val completed = job != null && job.complete()
        AftLogger.logDebug("Completed queryPurchases job. Job: $job. Result: $completed.")
    }

    private suspend fun queryPurchases() {
        if (appUtil.isLoggingEnabled()) {
            AftLogger.logError("Called.", Throwable())
        }
        // Wait for a previous queryPurchases job before starting a new one.
        runCatching {
            queryJob?.let { oldJob ->
                AftLogger.logDebug("Found a queryPurchases job. isActive: ${oldJob.isActive}")
                if (oldJob.isActive) {
                    // If the previous job is still running after 60 s, the call returns without
                    // querying.
                    withTimeout(60000L) { oldJob.join() }
                }
            }
        }.onFailure { exception ->
            AftLogger.logError("Failed to wait for old queryPurchases job with 60000 millis.", exception)
            return
        }
        AftLogger.logDebug("Wait for old queryPurchases job success.")

        // Later calls wait on this new job, so concurrent queries run one after another.
        val job = Job(scope.coroutineContext.job)
        queryJob = job
        // A query is about to run now, so a pending delayed one would only repeat it.
        scheduledQueryJob?.cancel()
        // The billing query runs in its own coroutine so the 30 s wait below can give up without
        // cancelling it.
        scope.launch {
            // If the query throws, the job is never completed there. It then stays active until
            // the wait below times out and completes it.
            PurchaseRestorer(this@PurchaseManager, job).invoke()
        }
        val startTime = SystemClock.elapsedRealtime()
        val result = runCatching {
            AftLogger.logDebug("Waiting for queryPurchases to finish... Job: $job")
            withTimeout(TIMEOUT_MS) { job.join() }
            AftLogger.logDebug("Finished the queryPurchases job in ${SystemClock.elapsedRealtime() - startTime} ms.")
        }
        result.onFailure { exception ->
            AftLogger.logException("Failed to wait for timeout for this job. " +
                "Elapsed: ${SystemClock.elapsedRealtime() - startTime}", exception)
        }
        result.onSuccess {
            AftLogger.logDebug("queryPurchases job finished successfully.")
        }
        // A job still active after the timeout is completed here, so the next queryPurchases does
        // not wait up to 60 s on it. A job that already finished is left as it is.
        if (result.isFailure && !job.isCompleted && !job.isCancelled) {
            AftLogger.logDebug("queryPurchases canceled, state: " +
                "isJobNull: false," +
                "  isJobCompleted: ${job.isCompleted}" +
                ", isJobCanceled: ${job.isCancelled}" +
                ", jobException: ${job.completionCause}")
            job.complete()
        } else {
            AftLogger.logDebug("queryPurchases complete, success")
        }
    }
}

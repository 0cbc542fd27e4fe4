/*
 * Wraps a Google Play BillingClient connection and runs subscription purchases through
 * RevenueCat's Purchases, turning asynchronous callbacks into suspending results. purchase()
 * creates cancelOnResumed, starts the flow and suspends on that job until onPurchasesUpdated or
 * the error callback stores responseCode and completes it. On success a purchase is picked,
 * reported to analytics and handed to PurchaseManager for verification. reconnectIfNeeded()
 * serialises connection attempts through connectionJob, which waitForConnection completes once an
 * attempt ends, while BillingSetupListener retries failed setups and reconnects after disconnects.
 * responseCode and cancelOnResumed are mutable fields written from both the main and IO scopes.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import app.analytics.AnalyticsManager
import app.core.AftLogger
import app.core.ForegroundActivityTracker
import app.utils.PriceFormatter
import app.ui.resumeSafely
import app.utils.getProductId
import com.pelrevia.purchases.core.AFTLifecycleObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.googleProduct
import java.util.concurrent.CancellationException
import javax.inject.Provider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Responsible for connecting to Google Play BillingClient
 * and handling purchases.
 */
class BillingClientHandler(
    context: Context,
    private val purchases: Provider<PurchaseManager>,
    private val analytics: AnalyticsManager,
    private val lifecycleObserverProvider: Provider<AFTLifecycleObserver>,
    private val activityHolder: ForegroundActivityTracker
) : PurchasesUpdatedListener {

    /**
     * Built with the CoroutineExceptionHandler key, so in a context this element acts as the
     * exception handler for both scopes below.
     */
    private val exceptionHandler = CoroutineExceptionLogger(CoroutineExceptionHandler)

    /**
     * setListener(this) routes every purchase update reported by this client to
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * SupervisorJob keeps one failed child from cancelling the other coroutines in the same scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + exceptionHandler)

    /**
     * Non-null only while purchase() is in flight; purchase() joins it and either purchase
     * callback completes it.
     */
    private var cancelOnResumed: CompletableJob? = null
    /**
     * Result of the latest purchase callback; purchase() reads it after the join and resets it to
     * null, and null there becomes -4.
     */
    private var responseCode: Int? = null
    /**
     * Child of mainScope's job while a connection attempt runs; other callers join it for up to 10
     * s instead of starting a second connection.
     */
    internal var connectionJob: CompletableJob? = null

    /**
     * Any exception from the client is reported as not ready rather than thrown.
     */
    fun isReady(): Boolean {
        return try {
            billingClient.isReady
        } catch (throwable: Throwable) {
            false
        }
    }

    /**
     * Called by BillingClient and by purchase()'s onCompleted. Only OK starts verification; any
     * other code is just stored in responseCode, which wakes purchase().
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Captured before the launch because the end of this method completes cancelOnResumed right after,
            // so this records whether purchase() was still waiting on this result.
            val resumeOnLifecycleResumed = cancelOnResumed != null && cancelOnResumed?.isActive == true
            mainScope.launch {
                if (resumeOnLifecycleResumed) {
                    // Verification waits for the foreground activity only when purchase() was
                    // waiting on this result.
                    activityHolder.waitForResumed()
                }
                var purchaseToVerify: Purchase? = null

                if (!list.isNullOrEmpty()) {
                    // Only the first purchase in the list is verified.
                    purchaseToVerify = list[0]
                } else {
                    // wait a second and attempt to fetch the recent purchases manually.
                    delay(1000)

                    // An empty or failed query yields null through getOrNull(0), which falls
                    // through to the PurchaseManager lookup below.
                    purchaseToVerify = queryPurchasesRetry().getOrNull(0)
                }

                if (purchaseToVerify == null) {
                    purchaseToVerify = purchases.get().findPurchase()
                }

                if (purchaseToVerify == null) {
                    AftLogger.logDebug("Failed to retrieve purchase to verify.")
                    return@launch
                }

                val productId = purchaseToVerify.getProductId()

                val skuDetails = purchases.get().getProductDetails(productId)

                analytics.createEvent("purchase_detected")
                    .param("sku_name" to productId)
                    .also {
                        if (skuDetails != null) {
                            // sku_type is added only when product details were found for the id.
                            it.param("sku_type" to PriceFormatter.getPeriodType(skuDetails))
                        }

                        val redirectFrom = purchases.get().redirectFrom
                        if (redirectFrom != null) {
                            it.param("redirect_from" to redirectFrom)
                        }
                    }
                    .log()

                purchases.get().verifyPurchase(purchaseToVerify, resumeOnLifecycleResumed)
            }
        }

        // Runs for every response code, after the coroutine is launched, so purchase() can return
        // before verification finishes. responseCode is set before complete() so the joined
        // purchase() reads it.
        responseCode = result.responseCode
        cancelOnResumed?.complete()
    }

    /**
     * Starts the billing client connection.
     */
    private suspend fun connectBillingClientInternal() {
        // The Boolean is discarded: the coroutine either resumes on success or throws when
        // cancelled by the listener, the illegal-state branch or the caller's timeout, and that
        // exception reaches waitForConnection's runCatching.
        suspendCancellableCoroutine<Boolean> {
            // Cancellation, including the 10 s timeout, also cancels connectionJob, which releases
            // coroutines joined on it.
            it.invokeOnCancellation { _ ->
                connectionJob?.cancel()
            }
            try {
                // Being ready already counts as a failed attempt, not a success.
                if (!billingClient.isReady) {
                    billingClient.startConnection(BillingSetupListener(it))
                } else {
                    AftLogger.logWarning("The connection state is illegal. Failing job.")
                    it.cancel(IllegalStateException("Failed to start connection due to incorrect state."))
                }
            } catch (ignored: Exception) {
            }
        }

        // Reached only after a successful connection, since every failure throws out of the block
        // above.
        AftLogger.logDebug("Entered timeout block.")
    }

    /**
     * One instance per connection attempt, passed again to startConnection on retries, so
     * retryCount and the continuation carry across retries.
     */
    inner class BillingSetupListener(private val continuation: CancellableContinuation<Boolean>) : BillingClientStateListener {
        private var retryCount = 0
        private var wentDisconnected = false
        private var isConnecting = false

        override fun onBillingSetupFinished(result: BillingResult) {
            AftLogger.logDebug("onBillingSetupFinished: Received response.")

            // Once a success has been handled, further setup callbacks are ignored until a
            // disconnect clears the flag.
            if (isConnecting) {
                return
            }

            // Set only on success so a repeated successful callback returns early above instead
            // of resuming the continuation twice; onBillingServiceDisconnected clears it.
            isConnecting = result.responseCode == 0

            mainScope.launch {
                if (result.responseCode == 0) {
                    retryCount = 0

                    AftLogger.logDebug("Connection successful. Completing job.")

                    continuation.resumeSafely(true)
                } else {
                    // The post-increment compares the old count: failures seen with counts 0, 1
                    // and 2 retry after 1 s, and the fourth failing result cancels. A success
                    // resets the count.
                    if (retryCount++ >= 3) {
                        AftLogger.logWarning("Connection attempt failed multiple times. Failing job.")
                        continuation.cancel(IllegalStateException("Failed to connect to billing client. Check logs for details."))
                    } else {
                        AftLogger.logWarning("Connection is not successful. Code: ${result.responseCode}. Trying again.")

                        delay(1000)

                        // Reuses this listener so the same continuation is resumed when a retry
                        // succeeds.
                        billingClient.startConnection(this@BillingSetupListener)
                    }
                }
            }
        }

        override fun onBillingServiceDisconnected() {
            // Copies the old flag before setting it, so only a second or later disconnect first
            // waits up to 10 s for a running connectionJob.
            val wentDisconnected = wentDisconnected

            this.wentDisconnected = true
            isConnecting = false

            mainScope.launch {
                if (wentDisconnected) {
                    withTimeout(10000) {
                        connectionJob?.join()
                    }
                }

                // Proceeds only if the observer is still resumed 3 s after resuming; a brief
                // resume loops back and waits again.
                while (true) {
                    getLifecycleObserver().whenResumed()

                    delay(3000)

                    if (getLifecycleObserver().isResumed) {
                        break
                    }
                }

                // Rechecks readiness because another caller may have reconnected during the waits
                // above.
                if (!isReady()) {
                    AftLogger.logDebug("onBillingServiceDisconnected: The billing client is still not connected. Starting connection again.")

                    reconnectIfNeeded()
                } else {
                    AftLogger.logDebug("onBillingServiceDisconnected: The billing client is already connected, not trying to connect again.")
                }
            }
        }
    }

    /**
     * Logs every uncaught exception from coroutines launched in either scope and rethrows
     * cancellation.
     */
    private class CoroutineExceptionLogger(context: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AftLogger.logError("Exception inside coroutine.", exception)

            if (exception is CancellationException) {
                throw exception
            }
        }
    }

    /**
     * Returns a billing response code for the flow; readiness is checked on the main context, the
     * wait happens on the IO context.
     */
    suspend fun purchase(activity: Activity, purchases: Purchases, product: StoreProduct?): Int {
        // -4 is returned whenever the purchase flow yields no billing response code
        if (product == null) {
            return -4
        }

        return try {
            var billingReady = true

            withContext(mainScope.coroutineContext) {
                if (!isReady()) {
                    billingReady = false
                }
            }

            if (billingReady == false) {
                return -4
            }

            withContext(ioScope.coroutineContext) {
                // Created before the flow starts, so a callback that comes at once still finds it.
                cancelOnResumed = Job()

                purchases.purchase(
                    PurchaseParams.Builder(activity, product).build(),
                    object : PurchaseCallback {
                        override fun onError(error: PurchasesError, userCancelled: Boolean) {
                            // A user cancel maps to USER_CANCELED; any other error returns
                            // RevenueCat's numeric error code, so the value is not always a Play
                            // billing code.
                            val errorCode = if (!userCancelled) error.code.code else BillingClient.BillingResponseCode.USER_CANCELED
                            val productId = product.id
                            val productDetails = product.googleProduct!!.productDetails
                            val periodType = PriceFormatter.getPeriodType(productDetails)

                            if (userCancelled) {
                                analytics.createEvent("purchase_user_cancel")
                                    .also {
                                        val redirectFrom = this@BillingClientHandler.purchases.get().redirectFrom
                                        if (redirectFrom != null) {
                                            it.param(
                                                "redirect_from" to redirectFrom
                                            )
                                        }
                                    }
                                    .param("sku_name" to productId)
                                    .param("sku_type" to periodType)
                                    .log()
                            } else {
                                analytics.createEvent("purchase_error")
                                    .also {
                                        val redirectFrom = this@BillingClientHandler.purchases.get().redirectFrom
                                        if (redirectFrom != null) {
                                            it.param(
                                                "redirect_from" to redirectFrom
                                            )
                                        }
                                    }
                                    .param("sku_name" to productId)
                                    .param("sku_type" to periodType)
                                    .param("error_code" to errorCode)
                                    .log()
                            }

                            // Stored before complete() so the joined coroutine reads this code.
                            responseCode = errorCode

                            cancelOnResumed?.complete()
                        }

                        override fun onCompleted(
                            storeTransaction: StoreTransaction,
                            customerInfo: CustomerInfo
                        ) {
                            // The flow ran through RevenueCat's own client, so the purchase is handed to
                            // onPurchasesUpdated here: it records OK, wakes the join and verifies it.
                            onPurchasesUpdated(
                                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                                mutableListOf(Purchase(storeTransaction.originalJson.toString(), storeTransaction.signature))
                            )
                        }
                    }
                )

                // No timeout: the wait ends only when one of the two callbacks completes the job.
                cancelOnResumed?.join()

                // On success this is OK while verification may still be running in mainScope.
                val result = responseCode ?: -4

                // Cleared so the next purchase starts fresh; a null cancelOnResumed also makes
                // onPurchasesUpdated skip the resume wait for later callbacks.
                responseCode = null
                cancelOnResumed = null

                result
            }
        } catch (throwable: Throwable) {
            -4
        }
    }

    /**
     * Fetches the subscription purchase history. Not ready, a non-OK code, a null list, the 10 s
     * timeout or any exception all give an empty list.
     */
    suspend fun queryPurchases(): List<PurchaseHistoryRecord> {
        if (!isReady()) {
            return emptyList()
        }

        return withContext(ioScope.coroutineContext) {
            try {
                // Checked again on the IO thread, since the client can disconnect between the
                // first check and the switch.
                if (!billingClient.isReady) {
                    return@withContext emptyList()
                }

                // A timeout throws TimeoutCancellationException, an Exception, so the catch below
                // turns it into an empty list.
                withTimeout(10000) {
                    suspendCancellableCoroutine<List<PurchaseHistoryRecord>?> {
                        billingClient.queryPurchaseHistoryAsync(
                            QueryPurchaseHistoryParams.newBuilder()
                                .setProductType("subs")
                                .build()
                        ) { result, purchases ->
                            it.resumeSafely(
                                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                                    emptyList<PurchaseHistoryRecord>()
                                } else {
                                    // May be null; the elvis after the timeout block maps null to
                                    // an empty list.
                                    purchases
                                }
                            )
                        }
                    }
                } ?: emptyList()
            } catch (caught: Exception) {
                emptyList<PurchaseHistoryRecord>()
            }
        }
    }

    /**
     * Makes a single query for current subscription purchases, with the same empty-list fallbacks
     * as queryPurchases.
     */
    suspend fun queryPurchasesRetry(): List<Purchase> {
        if (!isReady()) {
            return emptyList()
        }

        return withContext(ioScope.coroutineContext) {
            try {
                if (!billingClient.isReady) {
                    return@withContext emptyList()
                }

                withTimeout(10000) {
                    suspendCancellableCoroutine<List<Purchase>?> {
                        billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType("subs")
                                .build()
                        ) { result, purchases ->
                            it.resumeSafely(
                                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                                    emptyList<Purchase>()
                                } else {
                                    purchases
                                }
                            )
                        }
                    }
                } ?: emptyList()
            } catch (caught: Exception) {
                emptyList<Purchase>()
            }
        }
    }

    /**
     * Returns true at once when ready; otherwise waits for any running attempt before starting a
     * new one.
     */
    suspend fun reconnectIfNeeded(): Boolean {
        if (isReady()) {
            return true
        }

        withContext(mainScope.coroutineContext) {
            withTimeout(10000) {
                connectionJob?.join()
            }
        }

        // we should wait for the other coroutine/connecting
        if (isReady()) {
            return true
        }

        // Published before connecting so concurrent callers and the disconnect handler join this
        // attempt instead of starting another.
        connectionJob = Job(mainScope.coroutineContext.job)

        return withContext(mainScope.coroutineContext) {
            waitForConnection()
        }
    }

    /**
     * runCatching turns a timeout, cancellation or illegal state into false, and connectionJob is
     * completed in every case so joined coroutines continue.
     */
    private suspend fun waitForConnection(): Boolean {
        AftLogger.logDebug("Waiting for result.")

        val result = runCatching {
            withTimeout(10000) {
                connectBillingClientInternal()
            }
        }

        AftLogger.logDebug("Wait for result completed. Is successful: ${result.isSuccess}")

        connectionJob?.complete()

        return result.isSuccess
    }

    /**
     * Fetched from the provider on each call.
     */
    private fun getLifecycleObserver(): AFTLifecycleObserver {
        return lifecycleObserverProvider.get()
    }

    companion object {
        private val TAG = BillingClientHandler::class.java.simpleName
    }
}

/*
 * Asks a backend for the subscription consent state of the app's Google Play purchases and caches
 * the answer until the server says to ask again. trackLatestState sends all owned purchases as
 * history, trackSubscription sends one purchase and verifyPurchase checks one purchase after
 * clearing the cache. All three pass a server response through processCachedResponse, which may
 * suspend and maps it to a ConsentState. Transport failures, HTTP errors, empty bodies and
 * conversion errors become ConsentState.Error values with distinct codes. setPurchases must run
 * before any tracking or verifying call, because the package name, user id and waiting all go
 * through that manager.
 */
package app.purchase

import android.os.SystemClock
import app.core.AftLogger
import app.core.ConsentState
import app.utils.getProductId
import auth.ApiService
import com.pelrevia.purchases.data.PurchasePrefManager
import com.pelrevia.purchases.data.remote.model.HistoryInfo
import com.pelrevia.purchases.data.remote.model.PurchaseApiResponse
import com.pelrevia.purchases.data.remote.model.PurchaseInfo
import com.pelrevia.purchases.data.remote.model.TrackHistoryDto
import com.pelrevia.purchases.data.remote.model.TrackPurchaseDto
import com.pelrevia.purchases.data.remote.model.VerifyPurchaseDto
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.sync.Mutex
import mapper.toApiResponse
import org.json.JSONObject
import app.provider.KeyedProvider
import app.provider.PrefProvider

/**
 * Takes providers rather than instances, so the pref manager, billing handler and API service are
 * fetched again on every access through the properties at the end of the class.
 */
class PurchaseTracker(
    private val billingClientProvider: PrefProvider<BillingClientHandler>,
    private val prefManagerProvider: PrefProvider<PurchasePrefManager>,
    private val webServerProvider: KeyedProvider<ApiService>
) {
    /**
     * Set only by setPurchases; any path that reaches getPurchases() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var purchases: PurchaseManager
    private val mutex = Mutex()

    /**
     * The cache holds one response shared by all three tracking methods, with times on the
     * elapsedRealtime clock so wall-clock changes do not affect expiry.
     */
    private var cachedResponse: PurchaseApiResponse? = null
    private var responseReceivedAt: Long = 0
    private var cacheExpiresAt: Long = 0

    private fun getPurchases(): PurchaseManager = purchases

    /**
     * Returns the cached response only while its expiry is still ahead of the current
     * elapsedRealtime, and null otherwise.
     */
    private fun validCachedResponse(): PurchaseApiResponse? =
        cachedResponse.takeIf { cacheExpiresAt > SystemClock.elapsedRealtime() }

    /**
     * Used both for cached responses and for fresh ones, so a call may suspend for the
     * server-requested delay before it returns a state.
     */
    private suspend fun processCachedResponse(
        response: PurchaseApiResponse,
        purchaseId: String
    ): ConsentState? {
        with(response) {
            // For example, nextRequestMillis 1_060_000 and serverTimeMillis 1_000_000 give a wait
            // of 60_000 ms on the purchase manager; zero or a negative value skips the wait.
            val waitTime = nextRequestMillis - serverTimeMillis
            if (waitTime > 0) {
                AftLogger.logDebug("Will wait for $waitTime after the response.")
                getPurchases().waitForPurchaseUpdate(waitTime)
            } else AftLogger.logDebug("Delay millis is $waitTime, not going to wait for purchase update.")

            // An unknown purchaseState reads as Unknown.
            val consent = ConsentState.fromValue(purchaseState)
            AftLogger.logDebug("Found purchase state: $consent")

            // Unknown, Pending, Cancelled and Expired all mark the given purchase id as expired in
            // preferences; any other state leaves preferences unchanged.
            if (consent is ConsentState.Unknown ||
                consent is ConsentState.Pending ||
                consent is ConsentState.Cancelled ||
                consent is ConsentState.Expired
            ) {
                prefManager.addExpiredPurchaseId(purchaseId)
            }

            return consent
        }
    }

    /**
     * Responses with a nextRequestMillis of zero or less are never cached. Expiry is the local
     * receive time plus the server's delay: received at elapsed 5_000 with next 1_060_000 and
     * server 1_000_000, the response expires at 65_000. If next is not above server time, the
     * expiry is already past and validCachedResponse ignores it.
     */
    private fun cacheResponse(response: PurchaseApiResponse) {
        if (response.nextRequestMillis > 0) {
            cachedResponse = response
            responseReceivedAt = SystemClock.elapsedRealtime()
            cacheExpiresAt =
                responseReceivedAt + (response.nextRequestMillis - response.serverTimeMillis)
        }
    }

    /**
     * verifyPurchase calls this first, so a cached answer cannot stand in for a fresh
     * verification.
     */
    fun clearCache() {
        cachedResponse = null
        responseReceivedAt = 0
        cacheExpiresAt = 0
    }

    fun setPurchases(purchases: PurchaseManager) {
        this.purchases = purchases
    }

    /**
     * With no purchases from the billing client, returns Unknown before reading the cache or
     * calling the server. A cached state that is not null is returned without any request.
     */
    suspend fun trackLatestState(): ConsentState? {
        val purchase = prefManager.findPurchase()
        val purchases = billingClient.queryPurchases()
        if (purchases.isEmpty()) return ConsentState.Unknown

        validCachedResponse()?.let {
            AftLogger.logDebug("Processing response from cache for trackLatestState:\n$it")
            processCachedResponse(it, purchase?.orderId ?: "")?.let { state -> return state }
        }

        val result = runCatching {
            AftLogger.logDebug("Tracking history...")
            val requestPurchases = mutableListOf<HistoryInfo>()
            // Each owned purchase contributes its first product id and its token.
            requestPurchases.addAll(purchases.map {
                HistoryInfo(
                    it.products[0],
                    it.purchaseToken
                )
            })
            // The stored purchase is added only when no entry already matches both its token and
            // its product id, so it is not sent twice.
            if (purchase != null && requestPurchases.none {
                    it.purchaseToken == purchase.purchaseToken &&
                            it.sku == purchase.getProductId()
                }) {
                AftLogger.logDebug("Adding purchase in preference to history.")
                requestPurchases.add(HistoryInfo(purchase.getProductId(), purchase.purchaseToken))
            }

            // execute() runs the request on the calling thread; runCatching turns transport
            // exceptions into the failure branch below.
            apiService.trackHistory(
                TrackHistoryDto(
                    packageName = getPurchases().packageName,
                    histories = requestPurchases
                )
            ).execute()
        }

        if (result.isFailure) {
            AftLogger.logInfo(
                "Failed to track down purchase history.",
                result.exceptionOrNull()
            )
            // On failure the stored purchase is saved again and the result is a non-final error
            // with code -500.
            purchase?.let { prefManager.savePurchase(it) }
            val errorMessage =
                "An error occurred while processing history. Message: ${result.exceptionOrNull()?.message}"
            return ConsentState.Error(false, false, errorMessage, -500)
        }

        val response = result.getOrThrow()
        if (response.isSuccessful) {
            AftLogger.logDebug("Track history successful.")
            try {
                val body = response.body() ?: run {
                    val errorMessage = "Request was successful but empty body returned."
                    AftLogger.logDebug(errorMessage)
                    return ConsentState.Error(true, true, errorMessage, -400)
                }

                AftLogger.logDebug("Processing API response for trackLatestState:\n$body")

                // save purchase from response
                var responsePurchase = purchase
                // With no stored purchase, the owned purchase whose token matches the response is
                // rebuilt. Its original JSON gets the server's orderId, auto-renew flag and the
                // package name before a new Purchase is made with the same signature. A JSON error
                // is logged and leaves the purchase null.
                if (responsePurchase == null) {
                    responsePurchase = purchases.firstOrNull {
                        it.purchaseToken == body.purchaseToken
                    }?.let { record ->
                        record.runCatching {
                            JSONObject(originalJson).apply {
                                put("orderId", body.orderId)
                                put("autoRenewing", body.isAutoRenewing)
                                put("packageName", getPurchases().packageName)
                            }.run { Purchase(toString(), signature) }
                        }.onFailure { e ->
                            AftLogger.logInfo("Failed to parse json: ${record.originalJson}", e)
                        }.getOrNull()
                    }
                }

                responsePurchase?.let {
                    AftLogger.logDebug("Successfully created purchase object from history. Purchase: $it")
                    prefManager.savePurchase(it, false)
                } ?: AftLogger.logDebug("Could not create a purchase from history.")

                // The converted response is cached before it is processed. The expired-id
                // bookkeeping uses the stored purchase's order id, not the rebuilt purchase's.
                with(body.toApiResponse()) {
                    cacheResponse(this)
                    return processCachedResponse(this, purchase?.orderId ?: "")
                }
            } catch (e: Exception) {
                AftLogger.logInfo(
                    "Failed to convert the API response into purchase model.",
                    e
                )
                return ConsentState.Error(
                    true,
                    true,
                    "Failed to convert the API response into purchase model.",
                    -5000
                )
            }
        } else {
            // A 400 gets its own error with code 400; any other HTTP failure carries the response
            // code itself.
            if (response.code() == 400) {
                AftLogger.logDebug("Received bad request while tracking latest state.")
                return ConsentState.Error(
                    true,
                    false,
                    "Received bad request while tracking latest state.",
                    400
                )
            }
            AftLogger.logDebug("Failed to track latest state. Code: ${response.code()}, message: ${response.message()}\"")
            val errorMessage =
                "Failed to track latest state. Code: ${response.code()}, message: ${response.message()}"
            return ConsentState.Error(false, false, errorMessage, response.code())
        }
    }

    /**
     * Unlike the other two paths, a fresh response here is processed but never written to the
     * cache.
     */
    suspend fun trackSubscription(purchase: Purchase): ConsentState? {
        validCachedResponse()?.let {
            AftLogger.logDebug("Processing response from cache for trackSubscription:\n$it")
            processCachedResponse(it, purchase.orderId)?.let { state -> return state }
        }

        val result = runCatching {
            AftLogger.logDebug("Tracking purchase...")
            apiService.trackPurchase(
                TrackPurchaseDto(
                    packageName = getPurchases().packageName,
                    purchases = listOf(
                        PurchaseInfo(
                            sku = purchase.getProductId(),
                            purchaseToken = purchase.purchaseToken,
                            orderId = purchase.orderId
                        )
                    )
                )
            ).execute()
        }

        // The purchase is saved when the call throws, and again once it completes, whatever the
        // HTTP status.
        if (result.isFailure) {
            prefManager.savePurchase(purchase)
            val errorMessage =
                "An error occurred while fetching subscription. Message: ${result.exceptionOrNull()?.message}"
            return ConsentState.Error(false, false, errorMessage, -500)
        }

        AftLogger.logDebug("Track purchase successful.")
        prefManager.savePurchase(purchase)

        val response = result.getOrThrow()
        if (response.isSuccessful) {
            try {
                val body = response.body() ?: run {
                    val errorMessage = "Request was successful but empty body returned."
                    AftLogger.logDebug(errorMessage)
                    return ConsentState.Error(true, true, errorMessage, -400)
                }
                AftLogger.logDebug("Processing API response for trackSubscription:\n$body")
                // The purchase is saved a third time, with false, only when the body is present.
                prefManager.savePurchase(purchase, false)
                return processCachedResponse(body, purchase.orderId)
            } catch (e: Exception) {
                return ConsentState.Error(
                    true,
                    true,
                    "Failed to convert the API response into purchase model.",
                    -5000
                )
            }
        } else {
            if (response.code() == 400) {
                AftLogger.logDebug("Received bad request while tracking subscription. Purchase: $purchase")
                return ConsentState.Error(
                    true,
                    false,
                    "Received bad request while tracking subscription.",
                    400
                )
            }
            val errorMessage =
                "Failed to track subscription. Code: ${response.code()}, message: ${response.message()}"
            AftLogger.logDebug(errorMessage)
            return ConsentState.Error(false, false, errorMessage, response.code())
        }
    }

    /**
     * The Boolean is true only when a response body was received and processed; every error path
     * pairs an Error with false.
     */
    suspend fun verifyPurchase(purchase: Purchase): Pair<ConsentState?, Boolean> {
        // Purchases whose product is a lifetime SKU are rejected with IllegalArgumentException
        // before any request is made.
        if (getPurchases().isLifetimeSku(purchase.getProductId()))
            throw IllegalArgumentException("InAppPurchase has passed: $purchase")

        clearCache()

        val result = runCatching {
            apiService.verifyPurchase(
                VerifyPurchaseDto(
                    packageName = getPurchases().packageName,
                    sku = purchase.getProductId(),
                    orderId = purchase.orderId,
                    purchaseToken = purchase.purchaseToken
                )
            ).execute()
        }

        // An exception is only logged here; the null response it leaves behind falls into the
        // error branch below.
        result.exceptionOrNull()
            ?.let { AftLogger.logInfo("Failed to verify purchase: $purchase", it) }

        val response = result.getOrNull()
        if (response == null || !response.isSuccessful) {
            if (response?.code() == 400) {
                AftLogger.logDebug("API response is successful but there is no response body.")
                val error = ConsentState.Error(
                    true,
                    false,
                    "Received bad request from API.",
                    400
                )
                return Pair(error, false)
            }
            AftLogger.logDebug("Failed to verify purchase. Code: ${response?.code()}, message: ${response?.message()}")
            // When the call threw there is no response, so the error code falls back to -1.
            val error = ConsentState.Error(
                false,
                false,
                "Failed to verify purchase. Code: ${response?.code()}, message: ${response?.message()}",
                response?.code() ?: -1
            )
            return Pair(error, false)
        }

        val body = response.body() ?: run {
            AftLogger.logDebug("API response is successful but there is no response body.")
            val error = ConsentState.Error(
                true,
                true,
                "API response is successful but there is no response body.",
                -400
            )
            return Pair(error, false)
        }
        AftLogger.logDebug("Processing API response for verifyPurchase:\n$body")
        // Caches the response and saves the purchase before processing it, so the next track call
        // within the delay reuses this answer.
        cacheResponse(body)
        prefManager.savePurchase(purchase, false)
        return Pair(processCachedResponse(body, purchase.orderId), true)
    }

    /**
     * Read through the provider on every access, so each use may see a different instance.
     */
    private val prefManager: PurchasePrefManager
        get() = prefManagerProvider.get()

    private val billingClient: BillingClientHandler
        get() = billingClientProvider.get()

    /**
     * Builds a bearer value from the purchase manager's appUserId and requests the service keyed
     * by it, so this also needs setPurchases to have run.
     */
    private val apiService: ApiService
        get() {
            val bearerToken = "Bearer ${getPurchases().appUserId}"
            return webServerProvider.get(bearerToken)
        }

    companion object {
        private val TAG: String = PurchaseTracker::class.java.simpleName
    }
}

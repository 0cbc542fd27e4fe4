/*
 * Combines purchase status, consent state and a remote-config flag into one PremiumState
 * StateFlow. It also exposes cached and remote reads of that same flag. The flag counts as on only
 * when its value equals 1.
 */
package app.abtest

import androidx.lifecycle.asFlow
import app.home.inject.PremiumState
import app.purchase.PurchaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Repository for managing Premium status and A/B tests.
 * 
 * @param purchases PurchaseManager for payment-based premium checks
 */
class PremiumRepository(
    private val purchases: PurchaseManager,
    private val remoteConfigManager: RemoteConfigManager
) {

    /**
     * Delegates to collectEnabled; whatever that refreshes is what getRemoteValue and
     * getEnabledFlow later reflect.
     */
    suspend fun refreshConfig() {
        remoteConfigManager.collectEnabled()
    }

    /**
     * Each call builds a new StateFlow that starts collecting at once in scope and lives until
     * scope is cancelled. Both LiveData values must already be set, since the initial value reads
     * them with !!.
     */
    fun getPremiumFlow(scope: CoroutineScope): StateFlow<PremiumState> {
        // The enabled flow's value is ignored and only triggers a new getRemoteValue read,
        // re-evaluated on each consent or enabled emission. That pair is then joined with the
        // latest purchase status.
        return combine(
            combine(
                purchases.callbackManager.consentState.asFlow(),
                remoteConfigManager.getEnabledFlow(),
                { consentState, _ ->
                    Pair(
                        consentState,
                        remoteConfigManager.getRemoteValue(PremiumAbTest.PremiumTesting) == 1
                    )
                }),
            purchases.callbackManager.status.asFlow(),
            { (consentState, isPremiumTesting), purchaseState ->
                PremiumState(
                    isPremiumTesting = isPremiumTesting,
                    purchaseState = purchaseState,
                    consentState = consentState
                )
            },
        ).stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = PremiumState(
                isPremiumTesting = remoteConfigManager.getCachedValue(PremiumAbTest.PremiumTesting) == 1,
                purchaseState = purchases.callbackManager.status.value!!,
                consentState = purchases.callbackManager.consentState.value!!,
            )
        )
    }

    /**
     * Reads only the cached value, so it can differ from fetchPremium until the remote value is
     * cached.
     */
    fun isPremium(): Boolean {
        return remoteConfigManager.getCachedValue(PremiumAbTest.PremiumTesting) == 1
    }

    /**
     * Fetches the remote premium testing flag.
     */
    suspend fun fetchPremium(): Boolean {
        // Reads the remote value, the same source the combined flow uses on each emission.
        return remoteConfigManager.getRemoteValue(PremiumAbTest.PremiumTesting) == 1
    }
}

/*
 * Cancels waiting, calls the manager's connect, then posts Idle as the purchase status.
 */
package app.purchase

import app.core.PurchaseState

internal class PurchaseWaitCanceller(private val manager: PurchaseManager) {

    suspend operator fun invoke() {
        manager.cancelWaiting()
        manager.connect()
        manager.callbackManager.mutableStatus.postValue(PurchaseState.Idle)
    }
}

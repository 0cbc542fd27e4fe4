package app.purchase

import billingstate.PurchaseState

internal class PurchaseWaitCanceller(private val manager: PurchaseManager) {

    suspend operator fun invoke() {
        // Reconnects before resetting, so Idle is published last.
        manager.cancelWaiting()
        manager.connectClient()
        manager.updateState(PurchaseState.Idle)
    }
}

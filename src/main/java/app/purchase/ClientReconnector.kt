/*
 * Joins any pending connection job, then asks the billing client handler to reconnect if needed.
 */
package app.purchase

internal class ClientReconnector(private val manager: PurchaseManager) {

    suspend operator fun invoke() {
        manager.billingClientHandler.connectionJob?.join()
        manager.billingClientHandler.reconnectIfNeeded()
    }
}

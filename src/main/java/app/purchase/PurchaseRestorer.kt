package app.purchase

import app.core.ConsentState
import app.utils.getProductId
import kotlinx.coroutines.CompletableJob

internal class PurchaseRestorer(
    private val manager: PurchaseManager,
    private val queryJob: CompletableJob,
) {

    suspend operator fun invoke() {
        val purchases = manager
          .billingClientHandler
          .queryPurchasesRetry()
          .toList()

        val lifetimeSku = manager.skuMap[PurchasePeriod.LIFETIME]
        // With no lifetime SKU, every purchase takes the regular path and the query job finishes.
        if (lifetimeSku == null) {
            manager.handlePurchases(purchases)
            manager.completeQueryJob(queryJob)
            return
        }

        val inAppPurchases = purchases.filter {
            it.getProductId() == lifetimeSku
        }

        // Without a lifetime purchase the regular purchase handling runs instead
        if (inAppPurchases.isEmpty()) {
            manager.handlePurchases(purchases)
            manager.completeQueryJob(queryJob)
            return
        }

        // Only the first lifetime purchase is saved. This path never finishes the query job, and
        // an acknowledged one does nothing.
        if (!manager.hasPurchase) {
            manager
              .purchasePrefManager
              .savePurchase(inAppPurchases[0])
            manager.notifyPurchaseState(ConsentState.WaitSetupToFinish)
        }
    }
}

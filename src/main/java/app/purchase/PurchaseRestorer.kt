package app.purchase

import app.core.ConsentState
import app.utils.PurchaseUtils
import kotlinx.coroutines.Job

internal class PurchaseRestorer(
    private val manager: PurchaseManager,
    private val owner: Job,
) {

    suspend operator fun invoke() {
        val purchases = manager
          .getPurchaseDataSource()
          .queryPurchases()
          .toList()

        val lifetimeSku = manager.provideSkuMap()[SkuType.LIFETIME]
        // With no lifetime SKU, every purchase takes the regular path and the owner job finishes.
        if (lifetimeSku == null) {
            manager.processPurchases(purchases)
            manager.finishJob(owner)
            return
        }

        val inAppPurchases = purchases.filter {
            PurchaseUtils.getProductId(
                purchase = it
            ) == lifetimeSku
        }

        // Without a lifetime purchase the regular purchase handling runs instead
        if (inAppPurchases.isEmpty()) {
            manager.processPurchases(purchases)
            manager.finishJob(owner)
            return
        }

        // Only the first lifetime purchase is saved. This path never finishes the owner job, and
        // an acknowledged one does nothing.
        if (!manager.hasAcknowledged()) {
            manager
              .getPrefManager()
              .savePurchase(inAppPurchases[0])
            manager.getSetup(ConsentState.WaitSetupToFinish)
        }
    }
}

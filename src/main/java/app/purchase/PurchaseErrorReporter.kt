package app.purchase

import app.core.ConsentState
import app.utils.PriceFormatter
import app.utils.getProductId
import com.android.billingclient.api.Purchase

internal class PurchaseErrorReporter(
    private val purchase: Purchase,
    private val state: ConsentState?,
    private val manager: PurchaseManager,
) {

    /**
     * Sends nothing when the manager has no product details for this product.
     */
    suspend operator fun invoke() {

        val productId = produceProductId()
        val details = manager.getProductDetails(productId) ?: return

        val event = manager.analytics.createEvent("purchase_error")
        // Only an Error state yields a code; any other or null state omits error_code.
        val errorCode =
            (state as? ConsentState.Error)?.code

        // redirect_from is added only when a redirect source is set.
        manager
            .redirectFrom
            ?.let {
                event.param("redirect_from" to it)
            }
        errorCode?.let {
            event.param("error_code" to it)
        }
        event.param("sku_name" to productId)
          .param("sku_type" to PriceFormatter.getPeriodType(details))
          .log()
    }

    private fun produceProductId(): String = purchase.getProductId()
}

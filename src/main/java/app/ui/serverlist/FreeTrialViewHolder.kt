/*
 * Binds the free-trial banner row, whose item payload must be a PurchaseManager that is used to
 * fill in prices.
 */
package app.ui.serverlist

import app.ui.base.BaseViewHolder
import ui.binding.TrialBannerBindingBase
import kotlinx.coroutines.launch
import app.purchase.PurchaseManager
import app.ui.AppCoroutineScopes
import app.utils.PriceFormatter
import app.ui.setOnClickLaunch

class FreeTrialViewHolder(binding: TrialBannerBindingBase, private val clickAction: (ServerSelectItem) -> Unit) :
    BaseViewHolder<TrialBannerBindingBase, ServerSelectItem>(binding) {

    init {
        // Reads the current item at click time, so a rebound holder reports its new item.
        binding.container.setOnClickLaunch {
            item?.let(clickAction)
        }
    }

    override fun setItem(item: ServerSelectItem) {
        super.setItem(item)

        // Prices fill in asynchronously.
        AppCoroutineScopes.appScope.launch {
            PriceFormatter.bindPrices(item.data as PurchaseManager, binding.root)
        }
    }
}

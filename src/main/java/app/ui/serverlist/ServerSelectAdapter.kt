/*
 * Builds holders for a mixed server-selection list where each item's layout resource ID is also
 * its view type. createItemViewHolder inflates exactly the ID that getItemViewType returned, and
 * any ID outside the five handled ones throws IllegalArgumentException.
 */
package app.ui.serverlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseListAdapter
import ui.binding.ListTitleBinding
import ui.binding.ContainerBindingBase
import ui.binding.PlainBindingBase
import ui.binding.ServerItemBinding
import ui.binding.TrialBannerBindingBase
import com.melmetro.visionvpn.R

class ServerSelectAdapter(
    private val clickAction: (ServerSelectItem) -> Unit
) : BaseListAdapter<ServerSelectItem>() {

    override fun createItemViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_free_trial_card -> FreeTrialViewHolder(DataBindingUtil.inflate<TrialBannerBindingBase>(layoutInflater, viewType, parent, false), clickAction)
            R.layout.item_list_banner_ad -> BannerAdViewHolder(DataBindingUtil.inflate<ContainerBindingBase>(layoutInflater, viewType, parent, false))
            R.layout.item_list_extra_margin -> ExtraMarginViewHolder(DataBindingUtil.inflate<PlainBindingBase>(layoutInflater, viewType, parent, false))
            // Only trial and server rows receive clickAction.
            R.layout.item_list_server -> ServerViewHolder(DataBindingUtil.inflate<ServerItemBinding>(layoutInflater, viewType, parent, false), clickAction)
            R.layout.item_list_title -> TitleViewHolder(DataBindingUtil.inflate<ListTitleBinding>(layoutInflater, viewType, parent, false))
            else -> throw IllegalArgumentException("Unknown layout ID 0x${Integer.toHexString(viewType)}")
        }
    }

    /**
     * The payload must match the layout: title rows cast it to Int, server rows to RemoteServer,
     * trial rows to PurchaseManager and banner rows to a View, so a mismatch fails with
     * ClassCastException on bind.
     */
    override fun getItemViewType(position: Int) = getItem(position).layoutId
}

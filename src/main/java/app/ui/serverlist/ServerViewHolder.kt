/*
 * Binds a server row by handing its RemoteServer payload to the data binding, and forwards row
 * clicks to clickAction with the current item.
 */
package app.ui.serverlist

import app.ui.base.BaseViewHolder
import ui.binding.ServerItemBinding
import com.bumptech.glide.Glide
import com.melmetro.visionvpn.data.model.RemoteServer
import app.ui.isContextAlive
import app.ui.setOnClickLaunch

class ServerViewHolder(binding: ServerItemBinding, private val clickAction: (ServerSelectItem) -> Unit) :
    BaseViewHolder<ServerItemBinding, ServerSelectItem>(binding) {

    init {
        binding.root.setOnClickLaunch {
            item?.let(clickAction)
        }
    }

    override fun clearItem() {
        super.clearItem()

        // Glide.with rejects a destroyed Activity, so the icon load is cleared only while the
        // context is alive.
        if (binding.iconImageView.context.isContextAlive()) {
            Glide.with(binding.iconImageView).clear(binding.iconImageView)
        }
    }

    override fun setItem(item: ServerSelectItem) {
        super.setItem(item)
        binding.server = item.data as RemoteServer
    }
}

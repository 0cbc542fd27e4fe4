/*
 * Binds a section title row; the payload must be an Int, which is passed to the binding's value.
 */
package app.ui.serverlist

import app.ui.base.BaseViewHolder
import ui.binding.ListTitleBinding

class TitleViewHolder(binding: ListTitleBinding) : BaseViewHolder<ListTitleBinding, ServerSelectItem>(binding) {

    override fun setItem(item: ServerSelectItem) {
        super.setItem(item)
        binding.value = (item.data as Int)
    }
}

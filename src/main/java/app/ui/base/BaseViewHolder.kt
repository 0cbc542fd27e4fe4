package app.ui.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(protected val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * BaseListAdapter sets this on create and on bind. Reading it earlier throws.
     */
    lateinit var adapter: BaseListAdapter
    private var item: Any? = null

    open fun setItem(item: Any) {
        this.item = item
    }

    protected fun getItem(): Any? {
        return item
    }

    open fun clearItem() {
        item = null
    }
}

/*
 * Row holder base keeping its binding, owning adapter and current item, which setItem and
 * clearItem track, plus a lookup of the hosting fragment.
 */
package app.ui.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<VDB : ViewDataBinding, T : Any>(protected val binding: VDB) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by the adapter at creation and on each bind; reading it earlier throws.
     */
    lateinit var adapter: BaseListAdapter<T>
    protected var item: T? = null
        private set

    // The fragment whose view holds this row, or null when there is none.
    val fragment: Fragment?
        get() = runCatching { FragmentManager.findFragment<Fragment>(itemView) }.getOrNull()

    open fun setItem(item: T) {
        this.item = item
    }

    open fun clearItem() {
        item = null
    }
}

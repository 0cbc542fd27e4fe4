/*
 * List adapter base that diffs items by identity and equality, builds holders through the
 * subclass's createItemViewHolder and links each holder back to this adapter. Binding hands the
 * item at the position to the holder, and recycling clears it.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T : Any>() : ListAdapter<T, BaseViewHolder<*, T>>(DiffCallback<T>()) {

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private lateinit var layoutInflater: LayoutInflater

    protected fun bindItem(holder: BaseViewHolder<*, T>, position: Int) {
        holder.adapter = this
        val item: T = getItem(position)
        holder.setItem(item)
    }

    abstract fun createItemViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, T> {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // The subclass must return a BaseViewHolder, or this cast throws ClassCastException.
        val baseViewHolder = createItemViewHolder(layoutInflater, parent, viewType) as BaseViewHolder<*, T>
        baseViewHolder.adapter = this
        return baseViewHolder
    }

    final override fun onBindViewHolder(holder: BaseViewHolder<*, T>, position: Int) {
        bindItem(holder, position)
    }

    protected fun unbindItem(holder: BaseViewHolder<*, T>) {
        super.onViewRecycled(holder)
        holder.clearItem()
    }

    override fun onViewRecycled(holder: BaseViewHolder<*, T>) = unbindItem(holder)

    class DiffCallback<T : Any>: DiffUtil.ItemCallback<T>() {
        // Only the same instance matches, so an equal but new object is diffed as a removal plus
        // an insertion.
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem === newItem
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = newItem == oldItem
    }
}

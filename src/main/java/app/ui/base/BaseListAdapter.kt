package app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Items match only when they are the same instance. equals then decides whether a matched item
 * needs rebinding.
 */
abstract class BaseListAdapter() : ListAdapter<Any, BaseViewHolder>(DiffCallback()) {

    private lateinit var layoutInflater: LayoutInflater

    protected fun bindItem(holder: BaseViewHolder, position: Int) {
        holder.adapter = this
        val item: Any = getItem(position)
        holder.setItem(item)
    }

    abstract fun createItemViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The inflater is taken from the first parent's context and reused for every later holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // createItemViewHolder must return a BaseViewHolder, or this cast throws
        // ClassCastException.
        val baseViewHolder = createItemViewHolder(layoutInflater, parent, viewType) as BaseViewHolder
        baseViewHolder.adapter = this
        return baseViewHolder
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    protected fun unbindItem(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.clearItem()
    }

    /**
     * Clearing on recycle stops the holder from keeping its old item.
     */
    override fun onViewRecycled(holder: BaseViewHolder) = unbindItem(holder)

    class DiffCallback: DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = newItem == oldItem
    }
}

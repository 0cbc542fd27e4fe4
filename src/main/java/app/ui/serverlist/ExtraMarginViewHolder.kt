/*
 * Holds a spacer row and adds no binding of its own.
 */
package app.ui.serverlist

import app.ui.base.BaseViewHolder
import ui.binding.PlainBindingBase

class ExtraMarginViewHolder(binding: PlainBindingBase) : BaseViewHolder<PlainBindingBase, ServerSelectItem>(binding)

/*
 * Skips reloading when setImageResource is called again with the id already shown. The id is
 * remembered only for resource loads; setting a drawable clears it to 0, so a following
 * setImageResource with a nonzero id loads again.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ResourceAwareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var resourceId: Int = 0

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resourceId = 0
    }

    override fun setImageResource(resId: Int) {
        if (resId == resourceId) return
        super.setImageResource(resId)
        resourceId = resId
    }
}

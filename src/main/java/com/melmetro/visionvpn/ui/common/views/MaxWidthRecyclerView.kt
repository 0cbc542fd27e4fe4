/*
 * Keeps a RecyclerView's content no wider than the max_width dimension by padding the left and
 * right sides equally. A pre-draw listener, added on attach and removed on detach, recomputes the
 * padding before each frame. Width changes are therefore picked up without any other hook.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.melmetro.visionvpn.R

class MaxWidthRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val maxContentWidth: Int = context.resources.getDimensionPixelSize(R.dimen.max_width)
    private var minHorizontalPadding: Int = 0

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        maybeUpdatePadding(this)
        true
    }

    // Centers the content by padding both sides once the view is wider than maxContentWidth.
    private fun maybeUpdatePadding(recyclerView: MaxWidthRecyclerView) {
        // Width 1000px with maxContentWidth 600 gives 200px on each side; width 500 gives -50, so
        // minHorizontalPadding (0 here) is used.
        val padding = maxOf(
            recyclerView.minHorizontalPadding,
            (recyclerView.getWidth() - recyclerView.maxContentWidth) / 2
        )
        // Skipping equal values keeps the pre-draw pass from resetting padding on every frame.
        if (recyclerView.getPaddingLeft() != padding || recyclerView.getPaddingRight() != padding) {
            recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom())
        }
    }

    // Registered on each attach, as it is removed on each detach.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getViewTreeObserver().addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }
}

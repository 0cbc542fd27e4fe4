/*
 * Keeps a ScrollView's content no wider than the max_width dimension by padding the left and right
 * sides equally, with at least 12dp on each side. A pre-draw listener, added on attach and removed
 * on detach, recomputes the padding before each frame, so width changes are picked up.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.melmetro.visionvpn.R
import util.dpToPx

class MaxWidthScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {

    private val maxContentWidth: Int = context.resources.getDimensionPixelSize(R.dimen.max_width)
    private val minHorizontalPadding: Int = dpToPx(12)

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        maybeUpdatePadding(this)
        true
    }

    // Centers the content by padding both sides once the view is wider than maxContentWidth.
    private fun maybeUpdatePadding(scrollView: MaxWidthScrollView) {
        // Width 1000px with maxContentWidth 600 gives 200px on each side; any width below
        // max_width plus 24dp falls back to the 12dp floor.
        val padding = maxOf(
            scrollView.minHorizontalPadding,
            (scrollView.getWidth() - scrollView.maxContentWidth) / 2
        )
        // Skipping equal values keeps the pre-draw pass from resetting padding on every frame.
        if (scrollView.getPaddingLeft() != padding || scrollView.getPaddingRight() != padding) {
            scrollView.setPadding(padding, scrollView.getPaddingTop(), padding, scrollView.getPaddingBottom())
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

/*
 * Scales the percent sizes of its children as they are added, using factors read from layout
 * attributes and clamped to 0.25–1.5. Space and Guideline children get the spacer factors; other
 * children get the separate child factors. With scaleToFillScreenHeight set, on attach it takes
 * the height of the nearest enclosing ScrollView once that view is about to draw. In the layout
 * editor it takes the screen height instead.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui2.StyleableIds
import com.melmetro.visionvpn.R

class ScaleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val horizontalScale: Float
    private val verticalScale: Float
    private val fillScreenHeight: Boolean
    private val scaleSpacers: Boolean
    private val childHorizontalScale: Float
    private val childVerticalScale: Float
    private val scaleChildren: Boolean

    /**
     * A missing attribute reads as 1f; a value of 3 becomes 1.5 and 0.1 becomes 0.25.
     */
    private fun readScale(ta: TypedArray, attr: Int): Float = maxOf(0.25f, minOf(1.5f, ta.getFloat(attr, 1f)))

    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.scaleConstraintLayout)
        horizontalScale = readScale(ta, R.styleable.ScaleConstraintLayout_scaleHorizontal)
        verticalScale = readScale(ta, R.styleable.ScaleConstraintLayout_scaleVertical)
        childHorizontalScale = readScale(ta, R.styleable.ScaleConstraintLayout_scaleHorizontalChildren)
        childVerticalScale = readScale(ta, R.styleable.ScaleConstraintLayout_scaleVerticalChildren)
        fillScreenHeight = ta.getBoolean(R.styleable.ScaleConstraintLayout_scaleToFillScreenHeight, false)
        // Each flag is false only when both of its factors are exactly 1, so addView can skip the
        // scaling.
        scaleSpacers = horizontalScale != 1f || verticalScale != 1f
        scaleChildren = childHorizontalScale != 1f || childVerticalScale != 1f
        ta.recycle()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // When only the child factors differ from 1, Space and Guideline children are left
        // untouched, since the else branch excludes them.
        if (scaleSpacers && params is ConstraintLayout.LayoutParams && (child is Space || child is Guideline)) {
            when {
                child is Space -> {
                    // The default percent of 1 is left unscaled; a width percent of 0.4 with
                    // horizontalScale 0.5 becomes 0.2.
                    if (params.matchConstraintPercentWidth != 1f) params.matchConstraintPercentWidth *= horizontalScale
                    if (params.matchConstraintPercentHeight != 1f) params.matchConstraintPercentHeight *= verticalScale
                }
                child is Guideline -> {
                    // A guidePercent of -1 means the guideline is placed by a begin or end offset,
                    // which is not scaled.
                    if (params.guidePercent != -1f) {
                        // 0 is HORIZONTAL, placed by a percent of the height; 1 is VERTICAL, by
                        // a percent of the width.
                        if (params.orientation == ConstraintLayout.LayoutParams.HORIZONTAL) params.guidePercent *= verticalScale
                        if (params.orientation == ConstraintLayout.LayoutParams.VERTICAL) params.guidePercent *= horizontalScale
                    }
                }
            }
        } else if (scaleChildren && params is ConstraintLayout.LayoutParams && child !is Space && child !is Guideline) {
            if (params.matchConstraintPercentWidth != 1f) params.matchConstraintPercentWidth *= childHorizontalScale
            if (params.matchConstraintPercentHeight != 1f) params.matchConstraintPercentHeight *= childVerticalScale
        }
        super.addView(child, index, params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!fillScreenHeight) return

        if (isInEditMode) {
            layoutParams?.let {
                it.height = getResources().getDisplayMetrics().heightPixels
                setLayoutParams(it)
            }
            return
        }

        // Walk up to the nearest enclosing ScrollView and match its height.
        var view: View = this
        // Stops at the first ScrollView, this view included, or at the first parent that is not a
        // View, such as the view root.
        while (view.parent is View) {
            if (view is ScrollView) break
            view = view.parent as View
        }
        if (view !is ScrollView) return
        val scrollView = view

        // The listener waits for the ScrollView's next draw, by which time its height has been
        // measured.
        scrollView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            private var layoutNotified = false
            private var repeat = 0

            override fun onPreDraw(): Boolean {
                val lp = layoutParams
                if (lp != null) {
                    // Removing itself first makes the height copy run only once; returning false
                    // cancels this frame so it redraws with the new height.
                    scrollView.viewTreeObserver.removeOnPreDrawListener(this)
                    lp.height = scrollView.height
                    requestLayout()
                    invalidate()
                    layoutNotified = true
                    repeat = 0
                    return false
                }

                // Retry a few frames while the layout params are not yet available.
                if (!layoutNotified && repeat < 3) {
                    repeat++
                    requestLayout()
                    invalidate()
                    return false
                }
                // After three retries the frame is allowed to draw, and the listener stays
                // registered.
                return true
            }
        })
    }
}

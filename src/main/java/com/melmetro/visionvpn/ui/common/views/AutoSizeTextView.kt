package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui2.StyleableIds
import com.melmetro.visionvpn.R
import util.pxToSp
import util.spToPx

class AutoSizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val minTextSize: Int
    /**
     * The text size before auto-size first ran; once it runs the text size is the fitted one, so a
     * later attach keeps this maximum. 0 until then.
     */
    private var maxTextSize: Int = 0

    init {
        setIncludeFontPadding(false)
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.autoSizeTextView)
        // When the attribute is absent the floor is 1 px.
        minTextSize = ta.getDimensionPixelSize(R.styleable.AutoSizeTextView_autoSizeMinTextSize, 1)
        ta.recycle()
    }

    // Lets the text shrink down to 8sp below its unfitted size, but never below minTextSize.
    private fun applyAutoSize() {
        // The 8 is subtracted in sp, then converted back to px. For example, 20sp text may shrink
        // to 12sp, unless minTextSize in px is larger.
        if (maxTextSize == 0) maxTextSize = getTextSize().toInt()
        val current = pxToSp(maxTextSize)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            maxOf(minTextSize, spToPx(current.toInt() - 8)),
            maxTextSize,
            1, TypedValue.COMPLEX_UNIT_PX
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lp = getLayoutParams() ?: return
        // Auto-size runs only when the parent sets the width: -1 is MATCH_PARENT, and 0 is
        // MATCH_CONSTRAINT inside a ConstraintLayout.
        if (lp is ConstraintLayout.LayoutParams) {
            if (lp.width == ConstraintLayout.LayoutParams.MATCH_CONSTRAINT || lp.width == ViewGroup.LayoutParams.MATCH_PARENT) applyAutoSize()
        } else {
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) applyAutoSize()
        }
    }
}

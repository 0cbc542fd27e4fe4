/*
 * Gives a MaterialButton a fixed text style on creation: no font padding, 3dp extra line spacing,
 * slight letter spacing, centered text and 2dp more top padding. Max lines and ellipsize come from
 * layout attributes and default to 2 lines with middle truncation.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import app.ui2.StyleableIds
import com.melmetro.visionvpn.R
import com.google.android.material.button.MaterialButton
import util.dpToPx

class CustomMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyle) {

    init {
        setIncludeFontPadding(false)
        setLineSpacing(dpToPx(3).toFloat(), 1f)
        setLetterSpacing(0.03f)
        setGravity(Gravity.CENTER)
        setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        setPadding(getPaddingLeft(), getPaddingTop() + dpToPx(2), getPaddingRight(), getPaddingBottom())

        val ta = context.obtainStyledAttributes(attrs, StyleableIds.customMaterialButton)
        setMaxLines(ta.getInt(R.styleable.CustomMaterialButton_android_maxLines, 2))
        // The ellipsize attribute value is used as an index into TruncateAt.values(), so it must
        // follow the enum's ordinal order.
        setEllipsize(TextUtils.TruncateAt.values()[ta.getInt(R.styleable.CustomMaterialButton_android_ellipsize, TextUtils.TruncateAt.MIDDLE.ordinal)])
        ta.recycle()
    }
}

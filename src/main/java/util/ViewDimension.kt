/*
 * View extensions converting between px, dp and sp with the view's display metrics, and detaching
 * a view from its parent.
 */
package util

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * The result truncates toward zero: 3 dp at density 1.5 is 4.5 px, giving 4.
 */
fun View.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
    ).toInt()
}

fun View.pxToDp(px: Int): Int {
    return (px / resources.displayMetrics.density).toInt()
}

fun View.pxToSp(px: Int): Int {
    return (px / resources.displayMetrics.scaledDensity).toInt()
}

/**
 * A null or non-ViewGroup parent makes the cast throw; that is caught, so the call does nothing.
 */
fun View.removeFromParent() = try {
    (parent as ViewGroup).removeView(this)
} catch (_: Throwable) {
}

fun View.spToPx(sp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics
    ).toInt()
}

/*
 * Context extensions that convert dp to physical pixels and report screen width and height in px
 * or dp, all from the current display metrics.
 */
package util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

fun Context.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
    ).toInt()
}

fun Context.getDisplayMetrics(): DisplayMetrics = resources.displayMetrics

fun Context.getScreenHeightDp(): Int {
    // Division by density truncates toward zero, e.g. 2340 px at density 3.0 gives 780 dp.
    return (getScreenHeightPx() / getDisplayMetrics().density).toInt()
}

fun Context.getScreenHeightPx(): Int {
    return getDisplayMetrics().heightPixels
}

fun Context.getScreenWidthDp(): Int {
    return (getScreenWidthPx() / getDisplayMetrics().density).toInt()
}

fun Context.getScreenWidthPx(): Int {
    return getDisplayMetrics().widthPixels
}

/*
 * Reads both current sizes in pixels. For example, sizes 40 and 32 with maxPx 36 give 32 to both,
 * so neither text ever grows.
 */
package app.ui

import android.util.TypedValue
import android.widget.TextView

/** Gives two texts shown side by side one size: the smaller of theirs, at most maxPx pixels. */
object TextResizer {
    fun fit(first: TextView, second: TextView, maxPx: Int) {
        val size = minOf(first.textSize, second.textSize, maxPx.toFloat())
        first.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        second.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}

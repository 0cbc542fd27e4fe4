package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span that applies the given typeface when text is drawn and measured.
 */
class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    companion object {
        private fun setTypefaceOn(paint: Paint, newType: Typeface) {
            paint.typeface = newType
        }
    }

    /**
     * The typeface is applied to both draw and measure state so measured widths match the drawn
     * glyphs.
     */
    override fun updateDrawState(ds: TextPaint) {
        setTypefaceOn(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        setTypefaceOn(paint, typeface)
    }
}

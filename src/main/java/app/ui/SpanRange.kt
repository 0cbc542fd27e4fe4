/*
 * Chains spans over one fixed range. Exclusive-exclusive flags mean text inserted at either edge
 * gets no span, and build returns the same Spannable.
 */
package app.ui

import android.text.Spannable
import android.text.Spanned

/**
 * Applies spans to the range [startIndex, endIndex) of [text].
 */
class SpanRange(private val text: Spannable, private val startIndex: Int, private val endIndex: Int) {

    fun add(span: Any): SpanRange {
        text.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = text
}

/*
 * Resolves UiText values against the Robolectric application's resources: resource strings filled
 * with format arguments, and spanned text whose span covers only the first match of a substring.
 */
package app.ui

import android.text.Spanned
import android.text.style.UnderlineSpan
import com.melmetro.visionvpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UiTextTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun resourceTextFormatsItsArgs() {
        assertEquals("1 day", UiText.ResourceText(R.string.duration_day).resolve(context))
        assertEquals("a and b", UiText.ResourceText(R.string.duration_format_double, "a", "b").resolve(context))
    }

    @Test
    fun spannedTextSpansOnlyTheFirstMatch() {
        val span = UnderlineSpan()
        val text = UiText.SpannedText(UiText.TextValue("Tap Upgrade to Upgrade"), "Upgrade", span).resolve(context)
        text as Spanned
        // "Upgrade" first occurs at index 4 of "Tap Upgrade to Upgrade", so the span runs from 4
        // to 4 + 7 = 11, and the second occurrence gets no span.
        assertEquals(4, text.getSpanStart(span))
        assertEquals(11, text.getSpanEnd(span))

        val plain = UiText.SpannedText(UiText.TextValue("No match"), "Upgrade", span).resolve(context)
        // With no match the result is not a Spanned at all.
        assertFalse(plain is Spanned)
    }
}

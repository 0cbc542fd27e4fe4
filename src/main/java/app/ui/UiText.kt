/*
 * Describes UI text that becomes a CharSequence only once a Context is supplied: a string resource
 * with optional format arguments, a literal string, or another UiText with spans on a target
 * substring.
 */
package app.ui

import android.content.Context
import android.text.SpannableString

sealed class UiText {
    abstract fun resolve(context: Context): CharSequence
    class ResourceText : UiText {
        private val resId: Int
        private val formatArgs: Array<String>?
        private val formatArgIds: IntArray?

        constructor(resId: Int) {
            this.resId = resId
            formatArgs = null
            formatArgIds = null
        }

        constructor(resId: Int, vararg args: String) {
            this.resId = resId
            formatArgs = arrayOf(*args)
            formatArgIds = null
        }


        public override fun resolve(context: Context): CharSequence {
            return when {
                formatArgs != null -> context.getString(resId, *formatArgs)

                // Each id is first resolved to its own string, and those strings then fill the
                // format slots of resId.
                formatArgIds != null -> context.getString(
                    resId,
                    *formatArgIds.map {
                        context.getString(it)
                    }.toTypedArray()
                )

                else -> context.getString(resId)
            }
        }
    }
    class TextValue(private val message: String) : UiText() {

        public override fun resolve(context: Context): String {
            return message
        }
    }
    class SpannedText(
        private val message: UiText,
        private val spanTarget: String,
        private vararg val spans: Any,
    ) : UiText() {

        public override fun resolve(context: Context): CharSequence {
            val resolvedMessage = message.resolve(context)
            // Only the first occurrence of spanTarget is styled; when it is absent the text comes
            // back unstyled.
            val start = resolvedMessage.indexOf(spanTarget)

            if (start == -1) return resolvedMessage

            // For "Tap here now" with target "here", start is 4 and end is 8, one past the last
            // styled character.
            val end = start + spanTarget.length
            val builder = SpannableString.valueOf(resolvedMessage).toSpanRange(start, end)

            spans.forEach { span ->
                builder.add(span)
            }

            // Falls back to the plain resolved text when the builder yields null.
            return builder.build() ?: resolvedMessage
        }
    }
}

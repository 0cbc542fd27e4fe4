// TEMPORARY, delete when merging with branch issue3-foundations: it brings app/ui/ExtensionsKt.kt,
// app/ui/SpanRange and app/ui/UiText.kt's other needs into the build. Until then this file holds the
// few of those members that ViewBindings, UiText and VpnStatus call, so this branch builds alone
// (see also res/values/bridge_issue3_foundations.xml).
package app.ui

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.text.Spannable
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.melmetro.visionvpn.R

class SpanRange(private val text: Spannable, private val startIndex: Int, private val endIndex: Int) {
    fun add(span: Any): SpanRange {
        text.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): CharSequence = text
}

fun Spannable.toSpanRange(spanStart: Int, spanEnd: Int) = SpanRange(text = this, startIndex = spanStart, endIndex = spanEnd)

fun View.whenLaidOut(postLayout: Boolean = false, action: (view: View) -> Unit) {
    if (width <= 0 && height <= 0 || postLayout && visibility != View.VISIBLE) {
        if (getTag(R.id.ext_preDrawListener) == true) return
        setTag(R.id.ext_preDrawListener, true)
        doOnPreDraw {
            whenLaidOut(postLayout, action)
        }
        return
    }
    setTag(R.id.ext_preDrawListener, null)
    action(this)
}

fun View.getColorFromView(colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun Context.isContextAlive(): Boolean {
    var context: Context? = this
    while (context !is Activity && context !is Application && context !is Service && context is ContextWrapper) {
        context = context.baseContext
    }
    return if (context is Activity) {
        !(context.isFinishing || context.isDestroyed)
    } else {
        true
    }
}

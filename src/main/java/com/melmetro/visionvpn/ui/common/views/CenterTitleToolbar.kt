/*
 * Sends the toolbar's title text, title color and visibility to a separate AutoSizeTextView, found
 * by id in the parent layout, instead of the toolbar's own title. Calls made before that view is
 * found are queued in runWithTitleView and replayed in order on attach. Anything still queued is
 * dropped on detach. Title text appearance calls are ignored.
 */
package com.melmetro.visionvpn.ui.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.melmetro.visionvpn.R
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

class CenterTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Toolbar(context, attrs, defStyle) {

    // Actions queued until the title view in the parent layout has been found. Made on first use:
    // the parent constructor sets a layout's title before this class's initializers run.
    private var pendingActions: Queue<(AppCompatTextView) -> Unit>? = null
    private var titleView: AutoSizeTextView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val tv = (parent as ViewGroup).findViewById<View>(R.id.activityTitleTextView)
        titleView = tv as? AutoSizeTextView
        // If the view with that id is missing or is not an AutoSizeTextView, titleView stays null
        // and queued actions stay queued.
        val title = titleView ?: return
        while (pendingActions?.isEmpty() == false) {
            pendingActions?.poll()?.invoke(title)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingActions?.clear()
    }

    override fun setTitle(resId: Int) { runWithTitleView { it.setText(resId) } }
    override fun setTitle(title: CharSequence?) { runWithTitleView { it.setText(title) } }
    override fun setVisibility(visibility: Int) { super.setVisibility(visibility); runWithTitleView { it.visibility = visibility } }
    override fun setTitleTextColor(color: Int) { runWithTitleView { it.setTextColor(color) } }
    override fun setTitleTextAppearance(context: Context, resId: Int) {}

    private fun runWithTitleView(action: (AppCompatTextView) -> Unit) {
        // The queue holds at most 10 actions; once it is full, offer returns false and the action
        // is dropped.
        val tv = titleView
        if (tv != null) action(tv)
        else (pendingActions ?: LinkedBlockingQueue<(AppCompatTextView) -> Unit>(10).also { pendingActions = it }).offer(action)
    }
}

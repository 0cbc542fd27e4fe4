/*
 * Turns touch positions on a RatingBase into a rating. The rating is snapped per star by
 * StepSnapper and has a minimum read from srb_minimumStars. onTouchEvent sets the rating on down
 * and move, and tells the listener once when the finger lifts. The listener is kept here rather
 * than passed to the base class.
 */
package com.melmetro.visionvpn.ui.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui2.StyleableIds
import com.melmetro.visionvpn.R
import pa.RatingBase
import pa.RatingChangeListeners
import z9.StepSnapper

@SuppressLint("CustomViewStyleable")
class CustomRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RatingBase(context, attrs, defStyle) {

    private var minRating: Float = 0f
    private var ratingChangeListener: RatingChangeListeners.OnRatingChangeListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.ratingBar)
        minRating = ta.getFloat(R.styleable.BaseRatingBar_srb_minimumStars, 0f)
        ta.recycle()
    }

    /**
     * With stars 100px wide and minRating 0.5, the threshold is 10 + 50 = 60, so any x below 60
     * sets the rating to 0.5 whichever star it lands on.
     */
    private fun setRatingFromTouch(x: Float) {
        for (child in childViews) {
            // Touches near the left edge of a star fall back to the minimum rating.
            if (x < (child.width / 10f + (minRating * child.width))) {
                rating = minRating
                return
            }
            if (isTouchInside(x, child)) {
                val snapped = StepSnapper.snapToStep(child, stepSize, x)
                if (rating != snapped) rating = snapped
            }
        }
    }

    private var isTouching = false
    private var ratingNotified = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) setRatingFromTouch(event!!.x)
        // ratingNotified is cleared while touching and set after the callback, so each lift calls
        // the listener once, with fromUser true.
        isTouching = action != MotionEvent.ACTION_UP
        if (!isTouching) {
            if (!ratingNotified) {
                ratingChangeListener?.onRatingChanged(this, rating, true)
                ratingNotified = true
            }
        } else ratingNotified = false
        return true
    }

    private fun isTouchInside(x: Float, child: View) = x > child.left && x < child.right

    override fun setOnRatingChangeListener(listener: RatingChangeListeners.OnRatingChangeListener?) {
        ratingChangeListener = listener
    }
}

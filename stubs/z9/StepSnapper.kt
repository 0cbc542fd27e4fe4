// Stand-in for the rating-bar library behind CustomRatingView (its helper that turns a touch on a
// star into a rating); no registry serves that library. Own code, only the members the app calls.
package z9

import android.view.View
import android.view.ViewGroup

object StepSnapper {
    /** The rating for a touch at x over star view child: whole stars before it plus the touched part of it, snapped to stepSize. */
    fun snapToStep(child: View, stepSize: Float, x: Float): Float {
        val index = (child.parent as ViewGroup).indexOfChild(child)
        val part = ((x - child.left) / child.width).coerceIn(0f, 1f)
        return index + Math.round(part / stepSize) * stepSize
    }
}

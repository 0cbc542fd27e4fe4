// Stand-in for the rating-bar library behind CustomRatingView (its base rating bar, read through
// the BaseRatingBar styleable of res/values/attrs.xml); no registry serves that library. Own code,
// only the members the app calls: a row of numStars star views whose opacity shows the rating.
package pa

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.melmetro.visionvpn.R

open class RatingBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    protected val childViews: MutableList<View> = ArrayList()
    var stepSize: Float = 1f
    private var listener: RatingChangeListeners.OnRatingChangeListener? = null

    var rating: Float = 0f
        set(value) {
            field = value.coerceIn(0f, childViews.size.toFloat())
            // Opacity stands in for the library's filled and empty star drawables: rating 2.5
            // gives stars one and two alpha 1, the third 0.625, the rest 0.25.
            childViews.forEachIndexed { i, star -> star.alpha = 0.25f + 0.75f * (field - i).coerceIn(0f, 1f) }
            listener?.onRatingChanged(this, field, false)
        }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar, defStyle, 0)
        val numStars = ta.getInt(R.styleable.BaseRatingBar_srb_numStars, 5)
        stepSize = ta.getFloat(R.styleable.BaseRatingBar_srb_stepSize, 1f)
        val starSize = ta.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starWidth,
            (32 * resources.displayMetrics.density).toInt())
        val initial = ta.getFloat(R.styleable.BaseRatingBar_srb_rating, 0f)
        ta.recycle()
        repeat(numStars) {
            val star = View(context)
            star.background = ColorDrawable(0xFFFFC107.toInt())
            addView(star, LayoutParams(starSize, starSize))
            childViews.add(star)
        }
        rating = initial
    }

    open fun setOnRatingChangeListener(listener: RatingChangeListeners.OnRatingChangeListener?) {
        this.listener = listener
    }
}

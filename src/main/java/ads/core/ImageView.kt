package ads.core

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Extension function for [ImageView].
 *
 * Sets the given [Drawable] as the source image.
 *
 * Accepts a nullable [Drawable].
 *
 * @param drawable The drawable to be displayed.
 */
fun ImageView.setImage(drawable: Drawable?) {
    setImageDrawable(drawable)
}

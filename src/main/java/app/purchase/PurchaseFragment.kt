/*
 * Builds its view in code without a layout file: a FrameLayout holding one ProgressBar centered at
 * wrap-content size. isClickable makes the frame consume taps itself, so views underneath receive
 * none while it is showing.
 */
package app.purchase

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** Overlay shown over the activity while a purchase is verified: a spinner that takes the touches. */
class PurchaseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
}

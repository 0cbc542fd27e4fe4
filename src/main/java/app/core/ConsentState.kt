package app.core

import com.melmetro.visionvpn.R

/**
 * Purchase (subscription) state. labelResId is the status label of the settings screen and
 * isHighlighted marks a label drawn in a highlight or error colour.
 */
sealed class ConsentState(val isPremium: Boolean, val labelResId: Int, val isHighlighted: Boolean) {
    object Denied : ConsentState(false, R.string.purchase_state_denied, true)

    object Failed : ConsentState(false, R.string.purchase_state_failed, true)
}

/*
 * Supplies the single navigation action out of the trial screen; it takes no arguments, so an
 * ActionOnlyNavDirections is enough.
 */
package com.melmetro.visionvpn.ui.trial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

/** Every way out of the trial screen leads home, and the trial screen leaves the back stack. */
object TrialDirections {
    fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.action_trialFragment_to_homeFragment)
}

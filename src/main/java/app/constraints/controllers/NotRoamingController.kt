/*
 * Matches work whose required network type is NOT_ROAMING; a tracker value of true clears the
 * constraint and false blocks the work.
 */
package app.constraints.controllers

import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class NotRoamingController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING

    override fun isConstrained(value: Boolean) = !value
}

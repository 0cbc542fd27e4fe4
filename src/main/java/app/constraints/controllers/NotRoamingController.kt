package app.constraints.controllers

import model.WorkSpec
import trackers.ConstraintTracker

class NotRoamingController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.isNotRoaming

    /**
     * A false reading means the device is roaming, so work waits.
     */
    override fun isConstrained(value: Boolean) = !value
}

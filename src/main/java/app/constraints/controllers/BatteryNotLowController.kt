package app.constraints.controllers

import model.WorkSpec
import trackers.ConstraintTracker

class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.isBatteryNotLow

    /**
     * A false reading means the battery is low, so work waits.
     */
    override fun isConstrained(value: Boolean) = !value
}

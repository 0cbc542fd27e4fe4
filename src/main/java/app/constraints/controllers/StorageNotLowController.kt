package app.constraints.controllers

import model.WorkSpec
import trackers.StorageTracker

class StorageNotLowController(tracker: StorageTracker) : ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.isStorageNotLow

    /**
     * A false reading means storage is low, so work waits.
     */
    override fun isConstrained(value: Boolean) = !value
}

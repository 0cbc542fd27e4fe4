/*
 * Matches work requiring storage-not-low; it takes the concrete storage tracker, and false from it
 * marks the constraint unmet.
 */
package app.constraints.controllers

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.StorageNotLowTracker

class StorageNotLowController(tracker: StorageNotLowTracker) : ConstraintController<Boolean>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiresStorageNotLow()

    override fun isConstrained(value: Boolean) = !value
}

/*
 * Keeps the work specs that carry one constraint and relays a tracker's value for it to a
 * listener. replace() rebuilds the matching set and subscribes to the tracker only while that set
 * is non-empty. Each onConstraintChanged value is cached and, through the subclass's
 * isConstrained, becomes one met or not-met callback covering the whole matching list. Assigning a
 * new listener or calling replace() resends the cached state at once.
 */
package app.constraints.controllers

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

abstract class ConstraintController<T : Any>(private val tracker: ConstraintTracker<T>) :
        ConstraintListener<T> {

    var listener: ControllerListener? = null
        set(value) {
            if (field !== value) {
                field = value
                notifyListener(listener, currentValue)
            }
        }

    private val matchingWorkSpecs = arrayListOf<WorkSpec>()
    private val matchingWorkSpecIds = arrayListOf<String>()
    /**
     * Null until the tracker first reports; notifyListener treats null as not met.
     */
    private var currentValue: T? = null

    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    abstract fun isConstrained(value: T): Boolean

    override fun onConstraintChanged(value: T) {
        currentValue = value
        notifyListener(listener, value)
    }

    /**
     * True only when a value has arrived, isConstrained holds for it, and the id was matched by
     * the last replace().
     */
    fun isWorkSpecConstrained(workSpecId: String) =
            currentValue?.let(::isConstrained) == true && matchingWorkSpecIds.contains(workSpecId)

    fun replace(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()

        for (workSpec in workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs += workSpec
            }
        }

        for (workSpec in matchingWorkSpecs) {
            matchingWorkSpecIds += workSpec.id
        }

        // Unsubscribing when nothing matches releases the tracker.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        }
        else {
            tracker.addListener(this)
        }

        notifyListener(listener, currentValue)
    }

    fun reset() {
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            tracker.removeListener(this)
        }
    }

    private fun notifyListener(listener: ControllerListener?, value: T?) {
        if (matchingWorkSpecs.isNotEmpty() && listener != null) {
            if (value == null || isConstrained(value)) {
                listener.onConstraintNotMet(matchingWorkSpecs)
            }
            else {
                listener.onConstraintMet(matchingWorkSpecs)
            }
        }
    }

    interface ControllerListener {
        fun onConstraintMet(workSpecs: List<WorkSpec>)
        fun onConstraintNotMet(workSpecs: List<WorkSpec>)
    }
}

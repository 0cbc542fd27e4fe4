/*
 * Matches work needing an unmetered network and blocks it unless the network is both connected and
 * not metered.
 */
package app.constraints.controllers

import android.os.Build
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

class UnmeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val type = workSpec.constraints.requiredNetworkType

        // TEMPORARILY_UNMETERED is matched only on API 30 (R) and later; below that, such work is
        // not matched here.
        return type == NetworkType.UNMETERED ||
               (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && type == NetworkType.TEMPORARILY_UNMETERED)
    }

    override fun isConstrained(value: NetworkState) = !value.isConnected || value.isMetered
}

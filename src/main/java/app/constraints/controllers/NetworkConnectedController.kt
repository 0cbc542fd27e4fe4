/*
 * Matches work that needs any connected network and judges the tracker's NetworkState. For
 * example, on API 26 or later a connected but unvalidated network counts as constrained, while on
 * older releases a connection alone is enough.
 */
package app.constraints.controllers

import android.os.Build
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.NetworkType

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    // From API 26 on, the network also has to be validated
    override fun isConstrained(value: NetworkState) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !(value.isConnected && value.isValidated)
        } else {
            !value.isConnected
        }
}

/*
 * Draws the elapsed connection time and the connected-to status for one ConnectionData update from
 * HomeFragment's database observer. While connected, it shows mm:ss under an hour, hh:mm:ss under
 * a day and a days string beyond that, then records the connection's server as current in the view
 * model. When not connected, it only hides the timer.
 */
package com.melmetro.visionvpn.ui.home

import android.view.View
import app.vpn.ConnectionData
import app.vpn.toRemoteServer
import com.melmetro.visionvpn.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Renders elapsed connection time. Nothing is updated when canDrawTimer() returns false.
 */
suspend fun updateTimer(fragment: HomeFragment, connectionData: ConnectionData) {
    if (!fragment.canDrawTimer()) {
        // No drawing at the moment
        return
    }
    // Connection status comes from the view model, not from connectionData.
    if (fragment.homeViewModel.isConnected()) {
        val unit = TimeUnit.MILLISECONDS

        // Example: 3,725,000 ms gives 1 h, 2 min, 5 s and shows "01:02:05". 125,000 ms has no
        // hours and shows "02:05".
        val diffMs = connectionData.currentTime - connectionData.startTime

        val elapsedMinutes = unit.toMinutes(diffMs)
        val elapsedSeconds = unit.toSeconds(diffMs)
        val elapsedHours = unit.toHours(diffMs)
        val elapsedDays = unit.toDays(diffMs)

        // Each unit is reduced modulo the next larger one. Days are kept whole.
        val calculatedMinute = elapsedMinutes % 60
        val calculatedSecond = elapsedSeconds % 60
        val calculatedHour = elapsedHours % 24
        val calculatedDays = elapsedDays

        val connectedString =
            if (elapsedHours <= 0) {
                String.format(
                    Locale.ROOT,
                    "%02d:%02d",
                    calculatedMinute,
                    calculatedSecond,
                )
            } else {
                if (calculatedDays <= 0) {
                    String.format(
                        Locale.ROOT,
                        "%02d:%02d:%02d",
                        calculatedHour,
                        calculatedMinute,
                        calculatedSecond,
                    )
                } else {
                    fragment.getString(R.string.elapsed_days, calculatedDays)
                }
            }
        fragment.binding.timerTextView.visibility = View.VISIBLE
        fragment.binding.timerTextView.text = connectedString
        fragment.binding.statusTextView.text =
            fragment.getString(
                R.string.connected_to_location_ui,
                connectionData.serverName,
            )

        // Set as connected
        fragment.homeViewModel.setCurrentServer(connectionData.toRemoteServer())
    } else {
        // Set as not connected
        fragment.binding.timerTextView.visibility = View.INVISIBLE
    }
}

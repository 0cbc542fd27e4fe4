/*
 * Picks a server for the home screen and completes serverReported once the view model reports that
 * same server, matched by equality. The observation runs on a LifecycleOwnerWrapper around the
 * view lifecycle owner. That way it can be ended on the first match without touching the view, and
 * it still ends with the view if no match ever comes. Either choice is logged as the same
 * analytics event.
 */
package com.melmetro.visionvpn.ui.home

import androidx.lifecycle.Lifecycle
import com.melmetro.visionvpn.data.model.RemoteServer
import com.melmetro.visionvpn.utils.LifecycleOwnerWrapper
import kotlinx.coroutines.CompletableDeferred

/**
 * Selects a server, or the best location when server is null, and observes until the view model
 * reports that same server.
 */
suspend fun selectServerAndAwait(fragment: HomeFragment, server: RemoteServer?, serverReported: CompletableDeferred<Any?>) = with(fragment) {
    /**
     * 1. Subscribe to the state change of the selected server
     * 2. Tell the view model to connect to the server
     * 3. Clear the subscription once the selected server is reported
     * **/
    with(fragment) {
        val observerOwner = LifecycleOwnerWrapper(fragment.viewLifecycleOwner)
        // Subscribing before the connect call means a report made during that call cannot be
        // missed.
        homeViewModel.observeServer(observerOwner) { currentServer ->
            if (currentServer == server) {
                // Sending ON_DESTROY to the wrapper ends this observation after the first match.
                observerOwner.onStateChanged(fragment, Lifecycle.Event.ON_DESTROY)
                serverReported.complete(null)
            }
        }

        // Null stands for the best location: the event records best_location, and
        // clearSelectedServer is called instead of connectRemote.
        if (server == null) {
            analytics.logEvent(
                "server_location_selected",
                "server_name" to "best_location",
            )

            homeViewModel.clearSelectedServer(fragment)
        } else {
            analytics.logEvent(
                "server_location_selected",
                "server_name" to server.serverName,
            )

            homeViewModel.connectRemote(fragment, server)
        }
    }
}

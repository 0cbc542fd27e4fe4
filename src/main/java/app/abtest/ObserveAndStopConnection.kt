/*
 * Stops the VPN connection while it watches the status. The observer is attached first, then ads
 * are awaited, then stopConnection is called, so every inactive status the stop produces reaches
 * the observer. Matching statuses start DisconnectBlock runs, and done is handed to those runs;
 * this function does not complete it.
 */
package app.abtest

import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import app.ui.observeFirstMatching
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import model.VpnUiState

/**
 * Registers a status observer and stores it in observerRef so removeStatusObserver can detach
 * it later.
 */
internal suspend fun observeAndStopConnection(
    observerRef: Ref.ObjectRef<Any?>,
    manager: VpnConnectionManager,
    controller: VpnConnectionController,
    isReconnect: Boolean,
    messageRes: Int,
    host: FragmentHost,
    done: CompletableDeferred<Unit?>,
) {
    // The predicate asserts non-null with !!, so a null status throws. The observer is stored
    // before the ad wait, so it can already be detached while that wait runs.
    observerRef.element = manager.status.observeFirstMatching(
        predicate = { VpnConnectionController.InactiveStateFilter.isInactiveState(it!!) },
        action = { status ->
            AppCoroutineScopes.appScope.launch {
                // Each matching status starts its own DisconnectBlock run in the app-wide scope.
                controller.DisconnectBlock(status!!, messageRes, isReconnect, done, host).invoke(this)
            }
            // The observer is removed once the engine reports it has stopped.
            status == VpnUiState.NotConnected || status == VpnUiState.Disconnected
        },
    )
    // Ads are awaited before the connection is stopped.
    controller.waitForAds(isReconnect)
    controller.connectionManager.stopConnection()
}

package app.abtest

import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import app.ui.observeFirstMatching
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.y_2
import vpn.connection.VpnState

/**
 * Registers a status observer and stores it in observerRef so RemoveObserverCoroutine can detach
 * it later.
 */
internal suspend fun ConnectCoroutine(
    observerRef: Ref.ObjectRef<Any?>,
    manager: VpnConnectionManager,
    controller: VpnConnectionController,
    autoConnect: Boolean,
    retryCount: Int,
    host: FragmentHost,
    scope: y_2,
) {
    observerRef.element = observeFirstMatching(
        source = manager.status,
        predicate = ActiveStateFilter,
        onMatch = { status ->
            AppCoroutineScopes.appScope.launch {
                // Each matching status starts its own DisconnectBlock run in the app-wide scope.
                DisconnectBlock(status, retryCount, autoConnect, controller, scope, host)
            }
            status == VpnState.Connecting || status == VpnState.Connected
        },
    )
    // Ads are awaited before connection monitoring starts.
    controller.awaitAds(autoConnect)
    controller.connectionManager.monitorConnection()
}

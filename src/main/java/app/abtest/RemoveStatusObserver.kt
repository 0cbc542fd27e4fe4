/*
 * Detaches the observer that observeAndStopConnection stored from controller.connectionManager's
 * status. observerRef is not cleared, so a second call repeats the same removal.
 */
package app.abtest

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import model.VpnUiState

internal fun removeStatusObserver(
    observerRef: Ref.ObjectRef<Any?>,
    controller: VpnConnectionController,
) {
    // Nothing is removed while observerRef is still null. A non-null element must be an Observer
    // of VpnUiState, or the cast fails.
    observerRef.element
        ?.let { observer ->
            controller.connectionManager.status.removeObserver(
                observer as Observer<VpnUiState>,
            )
        }
}

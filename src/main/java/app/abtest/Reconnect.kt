/*
 * Asks the controller to connect again on the given fragment host; it holds no state and adds no
 * checks.
 */
package app.abtest

import app.ui.FragmentHost

internal fun reconnect(
    controller: VpnConnectionController,
    host: FragmentHost,
) {
    // The whole step is a single connect call on the given host, with the second argument fixed to
    // true.
    controller.connect(host, true)
}

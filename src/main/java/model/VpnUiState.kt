/*
 * Five objects stand for fixed states that carry no data; Error alone is a class, and it carries a
 * UiText message.
 */
package model

import app.ui.UiText

/**
 * The VPN connection state as the screens show it.
 */
sealed class VpnUiState {
    object Connecting : VpnUiState()
    object Connected : VpnUiState()
    object Disconnecting : VpnUiState()
    object Disconnected : VpnUiState()
    object NotConnected : VpnUiState()
    class Error(val message: UiText) : VpnUiState()
}

/*
 * Navigates from home to the after-connect screen, passing the status's isDisconnecting flag as
 * the isConnected argument.
 */
package com.melmetro.visionvpn.ui.home

import app.ui.navigate
import vpn.state.VpnStatus

/**
 * The connecting argument is set from status.isDisconnecting.
 */
internal suspend fun HomeFragment.navigateToAfterConnect(status: VpnStatus) {
	navigate(
		HomeFragmentDirections.actionToAfterConnect(
			isConnected = status.isDisconnecting
		)
	)
}

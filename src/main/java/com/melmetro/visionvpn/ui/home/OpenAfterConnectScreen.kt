/*
 * Runs awaitTransitionEnd with the deferred that runAsyncAwait supplies, and goes on once the home
 * layout's transition has ended. It then pauses for 100 ms and queues navigation to the
 * after-connect screen through launchWhenStartedInFragment. isDisconnecting stays true across that
 * pause, keeping the timer from drawing, and is reset once the navigation is queued.
 */
package com.melmetro.visionvpn.ui.home

import com.pelrevia.utils.ext.launchWhenStartedInFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import util.runAsyncAwait
import vpn.state.VpnStatus

internal suspend fun HomeFragment.openAfterConnectScreen(scope: CoroutineScope, status: VpnStatus) {
	runAsyncAwait {
		awaitTransitionEnd(this)
	}

	runCatching {
		isDisconnecting = true

		delay(100L)

		isDisconnecting = true

		// Stops here if the scope was cancelled during the delay, so no navigation is queued.
		scope.ensureActive()

		launchWhenStartedInFragment {
			navigateToAfterConnect(
				status = status
			)
		}
	}
	// Runs whether the block succeeded or threw, because runCatching absorbs the failure.
	isDisconnecting = false
}

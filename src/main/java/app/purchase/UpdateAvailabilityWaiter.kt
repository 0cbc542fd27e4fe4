/*
 * Polls the manager once per second and returns only when its purchases list is non-empty; an
 * always-empty list keeps it suspended.
 */
package app.purchase

import kotlinx.coroutines.delay

internal class UpdateAvailabilityWaiter(private val manager: PurchaseManager) {

    suspend operator fun invoke() {

        while (manager.getPurchasesList().isEmpty()) {

            delay(timeMillis = TIME_BEFORE_NEXT_DELAY)
        }
    }

    private companion object {

        private const val TIME_BEFORE_NEXT_DELAY = 1000L
    }
}

/*
 * Counts the manager's remaining time down in 5-second steps, posts Timeout, waits 6.5 seconds
 * more, then launches PurchaseWaitCanceller in the manager's scope.
 */
package app.purchase

import android.os.SystemClock
import app.core.PurchaseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PurchaseUpdateWaiter(
    private val remainingTime: Long,
    private val manager: PurchaseManager,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        manager.updateRemainingTime(remainingTime)
        var currentTime: Long

        // Subtracts the measured elapsed time rather than DELAY_TIME; e.g. 12000 ms goes to about
        // 7000, then 2000, then -3000, and the loop exits.
        while (manager.remainingTime >= 0) {
            currentTime = SystemClock.elapsedRealtime()
            delay(timeMillis = DELAY_TIME)
            manager.updateRemainingTime(manager.remainingTime - (SystemClock.elapsedRealtime() - currentTime))
        }

        manager.callbackManager.mutableStatus.postValue(PurchaseState.Timeout)

        try {
            delay(TIMEOUT_PERIOD)

            manager.scope.launch {
                PurchaseWaitCanceller(manager = manager).invoke()
            }
        } catch (error: Throwable) {
            manager.callbackManager.mutableStatus.postValue(PurchaseState.Error("State change coroutine has been canceled. Another might get initiated."))
        }
    }

    private companion object {

        private const val DELAY_TIME = 5000L
        private const val TIMEOUT_PERIOD = 6500L
    }
}

/*
 * Cancels the manager's waiting and any connection job, zeroes its remaining time, and then clears
 * the shared activity holder.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

internal class ActivityDetacher(
    private val manager: PurchaseManager,
    private val holder: Ref.ObjectRef<AppCompatActivity?>,
) {

    suspend operator fun invoke() {
        manager.cancelWaiting()
        manager.getConnectionJob()?.cancel()
        manager.updateRemainingTime(0)
        holder.element = null
    }
}

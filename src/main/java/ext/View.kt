/*
 * Runs code against a view once it has a size: at once if it already has one, otherwise at its
 * next pre-draw. awaitPreDraw is the suspending form of this and fails after a timeout.
 */
package ext

import android.view.View
import androidx.core.view.doOnPreDraw
import app.ui.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

fun View.doOnPreDrawOrNow(action: (view: View) -> Unit) {
    // A size of 0×0 is taken to mean not laid out yet. Only that case defers the action until the
    // next pre-draw.
    if (width == 0 && height == 0) {
        doOnPreDraw { action(this) }
    } else {
        action(this)
    }
}

internal suspend inline fun View.awaitPreDraw() {
    // A view that already has a width or a height returns at once, without suspending.
    if (width == 0 && height == 0) {
        // Throws TimeoutCancellationException if no pre-draw comes within 5000 ms.
        withTimeout(5000) {
            suspendCancellableCoroutine { cont ->
                doOnPreDrawOrNow {
                    cont.resumeSafely(Unit)
                }
            }
        }
    }
}

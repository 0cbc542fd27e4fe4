/*
 * Suspends until the given job completes; a null job returns at once.
 */
package app.purchase

import kotlinx.coroutines.Job

internal class ClientDisconnector(private val job: Job?) {

    suspend operator fun invoke() {
        job?.join() ?: return
    }
}

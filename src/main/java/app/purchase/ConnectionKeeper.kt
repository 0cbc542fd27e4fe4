/*
 * Suspends the caller until the given job completes.
 */
package app.purchase

import kotlinx.coroutines.Job

internal class ConnectionKeeper(private val job: Job) {

    suspend operator fun invoke() {
        job.join()
    }
}

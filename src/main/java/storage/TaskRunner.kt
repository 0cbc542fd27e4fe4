/*
 * Runs the given block in the caller's coroutine and returns when the block finishes.
 */
package storage

object TaskRunner {
    suspend fun execute(task: suspend () -> Unit) = task()
}

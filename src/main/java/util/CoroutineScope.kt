/*
 * Two helpers run a block in a child coroutine of the caller and suspend until the block completes
 * the object it was handed. runAsyncAwait waits on a CompletableDeferred and returns its value,
 * and runScopedJoin waits on a CompletableJob. Both build their scope from the caller's context
 * plus the given one and join the launched coroutine.
 */
package util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Example: a block that calls complete(42) makes this return 42.
 */
suspend fun runAsyncAwait(
    context: CoroutineContext = EmptyCoroutineContext, block: suspend CompletableDeferred<Any?>.() -> Unit
): Any? {
    // If context holds a Job, it replaces the caller's Job as the parent.
    val scope = CoroutineScope(coroutineContext + context)
    // Being a child of the scope job, the deferred is cancelled with the caller.
    val deferred = CompletableDeferred<Any?>(parent = scope.coroutineContext.job)
    scope.launch {
        block(deferred)
        // Suspends until block, or someone holding the deferred, completes it. Until then, join
        // never returns.
        deferred.await()
    }.join()
    // getCompleted throws if the deferred failed or was cancelled. runCatching turns that into
    // null.
    return kotlin.runCatching { if (deferred.isCompleted) deferred.getCompleted() else null }.getOrNull()
}

internal suspend fun runScopedJoin(
    context: CoroutineContext = EmptyCoroutineContext, block: suspend CompletableJob.() -> Unit
) {
    val scope = CoroutineScope(coroutineContext + context)
    val job = Job(parent = scope.coroutineContext.job)
    scope.launch {
        block(job)
        // Waits until block completes or cancels job. A Job() never finishes on its own.
        job.join()
    }.join()
}

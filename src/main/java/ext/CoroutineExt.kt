/*
 * Coroutine helpers: reading why a cancelled job was cancelled, and running a block under a
 * scope's own context.
 */
package ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

val Job.cancellationCause: Throwable?
    get() = if (isCancelled) {
        @OptIn(InternalCoroutinesApi::class)
        getCancellationException().cause
    } else {
        null
    }

/**
 * Inside this extension, coroutineContext resolves to the receiver scope's context, so block runs
 * under that scope rather than the caller's.
 */
internal suspend fun <T> CoroutineScope.withScopeContext(
    block: suspend CoroutineScope.() -> T,
): T = withContext(coroutineContext, block)

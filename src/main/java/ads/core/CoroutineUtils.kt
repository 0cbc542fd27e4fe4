package ads.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Executes a suspendable block with an optional parent job context.
 *
 * If a job is present in the current coroutine context, it is added to the
 * provided context. If that run returns null, or no job is present, the block
 * runs on the provided context alone.
 *
 * @param context The coroutine context to run the block in.
 * @param block The suspendable block to execute within the coroutine scope.
 * @return The result of the block.
 */
suspend fun <T> runWithJob(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val parentJob = try { coroutineContext.job } catch (e: Throwable) { null }
    if (parentJob != null) {
        val result = withContext(context + parentJob, block)
        if (result != null) return result
    }
    return withContext(context, block)
}

/*
 * Hands out process-wide dispatcher aliases and three long-lived scopes that other code launches
 * into: appScope on the main thread, ioScope on Dispatchers.IO and default on Dispatchers.Default.
 * Nothing in this object ever cancels them, so launched work runs until it finishes or the process
 * ends.
 */
package app.ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * App-wide coroutine scopes and dispatchers. The scopes live as long as the process; SupervisorJob
 * keeps one failed child from cancelling the others.
 */
object AppCoroutineScopes {
    val io: CoroutineContext = Dispatchers.IO
    val mainDispatcher: CoroutineContext = Dispatchers.Main
    val backgroundContext: CoroutineContext = Dispatchers.Default
    /**
     * This is the same Dispatchers.IO as io, so ping work shares its threads with ioScope and
     * limitedContext.
     */
    val pingDispatcher: CoroutineContext = Dispatchers.IO

    // Main thread, so LiveData observers can be added from it.
    val appScope = CoroutineScope(SupervisorJob() + mainDispatcher)
    val ioScope = CoroutineScope(SupervisorJob() + io)
    val default = CoroutineScope(SupervisorJob() + backgroundContext)

    // Runs at most [parallelism] blocks at once on the IO threads.
    fun limitedContext(parallelism: Int): CoroutineContext = Dispatchers.IO.limitedParallelism(parallelism)

    // A new main-thread scope for each caller, cancelled on its own.
    fun supervisor(): CoroutineScope = CoroutineScope(SupervisorJob() + mainDispatcher)
}

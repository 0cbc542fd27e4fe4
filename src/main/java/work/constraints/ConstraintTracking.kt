/*
 * Shared log tag and shorthands that complete a worker result future with success or failure.
 */
package work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

internal val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
/**
 * set returns false if the future was already completed.
 */
internal fun SettableFuture<ListenableWorker.Result>.setSuccess(): Boolean = this.set(ListenableWorker.Result.success())
internal fun SettableFuture<ListenableWorker.Result>.setFailure(): Boolean = this.set(ListenableWorker.Result.failure())

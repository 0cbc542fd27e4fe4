/*
 * Reads a job's completion cause and resumes continuations without letting exceptions escape.
 */
package app.utils

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
val CompletableJob.completionCause: Throwable? get() = kotlin.runCatching { getCancellationException().cause }.getOrNull()

/**
 * Any throw from resumeWith, such as one from a second resume, is caught and dropped.
 */
inline fun Continuation<Any?>.resumeSafely(value: Any?) {
    kotlin.runCatching {
        resumeWith(Result.success(value))
    }
}

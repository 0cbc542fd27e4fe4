/*
 * Raises the error on a new thread, so it reaches that thread's uncaught-exception handler rather
 * than the caller.
 */
package util

internal fun throwInBackground(message: String): Unit = Thread { throw RuntimeException(message) }.start()

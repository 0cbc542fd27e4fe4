/*
 * Only logDebug is gated: it drops every message until init supplies an AppUtil with logging
 * enabled. The other levels always log under the same tag.
 */
package app.core

import android.util.Log
import app.util.AppUtil

/** Log of the purchase parts; debug lines only while logging is enabled. */
object AftLogger {
    private const val TAG = "AftLogger"
    /**
     * Kept in a process-wide object, so the last init call applies everywhere.
     */
    private var appUtil: AppUtil? = null

    fun init(appUtil: AppUtil) {
        this.appUtil = appUtil
    }

    fun logDebug(message: String) {
        if (appUtil?.isLoggingEnabled() == true) Log.d(TAG, message)
    }

    fun logInfo(message: String, throwable: Throwable? = null) {
        Log.i(TAG, message, throwable)
    }

    fun logWarning(message: String) {
        Log.w(TAG, message)
    }

    fun logError(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }

    /**
     * Logs exactly as logError does, at error level with the throwable.
     */
    fun logException(message: String, throwable: Throwable) {
        Log.e(TAG, message, throwable)
    }
}

/*
 * The logging check reads the debuggable flag from ApplicationInfo; the process check delegates to
 * the Context extension isMainProcess.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import app.ui.isMainProcess

/** Build and process facts: logging is on in a debuggable build. */
class AppUtil(private val context: Context) {
    fun isLoggingEnabled(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isMainProcess(): Boolean = context.isMainProcess()
}

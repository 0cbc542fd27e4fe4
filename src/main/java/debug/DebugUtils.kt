/*
 * Tests the FLAG_DEBUGGABLE bit in the app's ApplicationInfo flags.
 */
package debug

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugUtils {
    fun isDebuggable(context: Context) = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

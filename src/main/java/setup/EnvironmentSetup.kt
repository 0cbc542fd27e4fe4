/*
 * Calls ProviderInstaller synchronously on the calling thread, so the call blocks until Google
 * Play services finishes.
 */
package setup

import android.content.Context
import com.google.android.gms.security.ProviderInstaller

/**
 * Prepares the device's security provider before the first backend call. Throws when Google Play
 * services cannot update it; the caller ignores that.
 */
object EnvironmentSetup {
    fun prepare(context: Context) {
        ProviderInstaller.installIfNeeded(context)
    }
}

/*
 * Carries the three trial-screen arguments, defaulting to app_start, false and false, and
 * fromBundle builds it from a navigation Bundle.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The trial destination's arguments (nav_graph.xml), read by navArgs() through fromBundle. */
data class TrialArgs(
    val redirectFrom: String = "app_start",
    val isFromNotification: Boolean = false,
    val shouldRedirect: Boolean = false,
) : NavArgs {
    companion object {
        /**
         * Missing booleans read false; shouldRedirect comes from the key
         * redirectToMainScreenWithBackPress.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TrialArgs(
            bundle.getString("redirect_from", "app_start"),
            bundle.getBoolean("isFromNotification"),
            bundle.getBoolean("redirectToMainScreenWithBackPress"),
        )
    }
}

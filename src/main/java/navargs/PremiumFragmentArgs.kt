/*
 * Both arguments have defaults, so fromBundle on an empty bundle yields home_action_bar_crown and
 * false, the same values as the constructor's defaults.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The premium destination's arguments (nav_graph.xml), read by navArgs() through fromBundle. */
data class PremiumFragmentArgs(
    val redirectFrom: String = "home_action_bar_crown",
    val isFromNotification: Boolean = false,
) : NavArgs {
    /**
     * Another name for redirectFrom; returns it unchanged.
     */
    fun sourceScreen() = redirectFrom

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PremiumFragmentArgs(
            bundle.getString("redirectFrom", "home_action_bar_crown"),
            bundle.getBoolean("isFromNotification"),
        )
    }
}

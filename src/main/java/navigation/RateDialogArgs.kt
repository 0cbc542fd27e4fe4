/*
 * Each field has a default, used when its key is absent. The bundle keys redirect_from and
 * is_button_click differ from the property names, while isFromNotification matches its property
 * name.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The rate dialog's arguments (nav graph: redirect_from, is_button_click, isFromNotification). */
data class RateDialogArgs(
    val redirectFrom: String = "connect_button_click",
    val isButtonClick: Boolean = true,
    val isFromNotification: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RateDialogArgs(
            bundle.getString("redirect_from") ?: "connect_button_click",
            bundle.getBoolean("is_button_click", true),
            bundle.getBoolean("isFromNotification", false),
        )
    }
}

/*
 * Builds the navigation action from settings to the paywall screen. It carries the screen the user
 * came from and whether a notification opened it, both with defaults, and arguments packs them
 * into a new Bundle under those names on each read. The private constructor and private data class
 * leave actionSettingsToPaywall as the only way to obtain an instance.
 */
package com.melmetro.visionvpn.ui.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

class SettingsFragmentDirections private constructor() {
  private data class ActionSettingsToPaywall(
    public val redirectFrom: String = "settings_screen",
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_settingsFragment_to_premiumFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("redirectFrom", this.redirectFrom)
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  public companion object {
    public fun actionSettingsToPaywall(redirectFrom: String = "settings_screen", isFromNotification: Boolean = false): NavDirections =
        ActionSettingsToPaywall(redirectFrom, isFromNotification)
  }
}

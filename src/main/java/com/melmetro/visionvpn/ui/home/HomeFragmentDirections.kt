/*
 * Builds the navigation directions for each action leaving the home screen. Each companion factory
 * wraps its arguments in a private NavDirections data class. That class's actionId names the
 * nav-graph action, and its arguments getter packs the values into a new Bundle on every read.
 * Callers only ever see the NavDirections interface. The disclosure action takes no parameters, so
 * it uses the library's ActionOnlyNavDirections, whose argument bundle is empty.
 */
package com.melmetro.visionvpn.ui.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

/**
 * The private constructor means the class is never instantiated, and only its companion factories
 * are used.
 */
class HomeFragmentDirections private constructor() {
  /**
   * As a data class, two directions built with the same values compare equal.
   */
  private data class ActionHomeFragmentToPremiumFragment(
    public val redirectFrom: String = "home_action_bar_crown",
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_premiumFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving destination looks these keys up by exact spelling, so renaming one here
        // without changing the receiver makes it read its default instead.
        result.putString("redirectFrom", this.redirectFrom)
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  private data class ActionHomeFragmentToRateDialogFragment(
    public val redirectFrom: String = "connect_button_click",
    public val isButtonClick: Boolean = true,
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_rateDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This action mixes key styles: redirect_from and is_button_click are snake_case, while
        // isFromNotification is camelCase. The rate dialog must read these exact spellings.
        result.putString("redirect_from", this.redirectFrom)
        result.putBoolean("is_button_click", this.isButtonClick)
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  /**
   * isConnected has no default, so every caller of actionToAfterConnect must pass it.
   */
  private data class ActionHomeFragmentToAfterConnectFragment(
    public val isConnected: Boolean,
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_afterConnectFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isConnected", this.isConnected)
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  private data class ActionHomeFragmentToServerSelectFragment(
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_serverSelectFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  public companion object {
    /**
     * The defaults mirror the data class defaults. For example, actionToPremium() carries
     * redirectFrom "home_action_bar_crown" and isFromNotification false.
     */
    public fun actionToPremium(redirectFrom: String = "home_action_bar_crown",
        isFromNotification: Boolean = false): NavDirections = ActionHomeFragmentToPremiumFragment(redirectFrom,
        isFromNotification)

    /**
     * Called with no arguments, this yields redirect_from "connect_button_click", is_button_click
     * true and isFromNotification false.
     */
    public fun actionToRateDialog(redirectFrom: String = "connect_button_click", isButtonClick:
        Boolean = true, isFromNotification: Boolean = false): NavDirections = ActionHomeFragmentToRateDialogFragment(redirectFrom,
        isButtonClick, isFromNotification)

    public fun actionToAfterConnect(isConnected: Boolean, isFromNotification: Boolean = false): NavDirections
        = ActionHomeFragmentToAfterConnectFragment(isConnected, isFromNotification)

    public fun actionToDisclosureDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_disclosureDialog)

    public fun actionToServerSelect(isFromNotification: Boolean = false): NavDirections =
        ActionHomeFragmentToServerSelectFragment(isFromNotification)
  }
}

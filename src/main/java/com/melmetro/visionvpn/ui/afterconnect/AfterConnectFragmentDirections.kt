/*
 * Builds the navigation directions from the after-connect screen to the premium screen. The
 * companion factory wraps both arguments in a private data class: its actionId names the
 * navigation action, and its arguments getter packs the values into a Bundle.
 */
package com.melmetro.visionvpn.ui.afterconnect

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

class AfterConnectFragmentDirections private constructor() {
  private data class ActionAfterConnectFragmentToPremiumFragment(
    public val redirectFrom: String,
    public val isFromNotification: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_afterConnectFragment_to_premiumFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, under the keys "redirectFrom" and
        // "isFromNotification".
        val result = Bundle()
        result.putString("redirectFrom", this.redirectFrom)
        result.putBoolean("isFromNotification", this.isFromNotification)
        return result
      }
  }

  public companion object {
    public fun actionAfterConnectFragmentToPremiumFragment(redirectFrom: String,
        isFromNotification: Boolean = false): NavDirections =
        ActionAfterConnectFragmentToPremiumFragment(redirectFrom, isFromNotification)
  }
}

/*
 * Builds the navigation action from the server selection screen to the premium screen, carrying a
 * source label and whether a notification opened it. Because the constructor and the action class
 * are private, the companion factory is the only way to create the action, and it returns it as
 * NavDirections. The argument bundle is rebuilt on each read.
 */
package com.melmetro.visionvpn.ui.serverselect

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

abstract class ServerSelectFragmentDirections private constructor() {
    private class ActionToPremiumFragment(
        private val redirectFrom: String,
        private val isFromNotification: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_serverSelectFragment_to_premiumFragment

        @Suppress("deprecation")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("redirectFrom", this.redirectFrom)
                result.putBoolean("isFromNotification", this.isFromNotification)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToPremiumFragment) return false

            // Two actions are equal when both arguments match, and hashCode below combines the
            // same two fields.
            return this.redirectFrom == other.redirectFrom && this.isFromNotification == other.isFromNotification
        }

        override fun hashCode(): Int {
            var result = this.redirectFrom.hashCode()
            // For isFromNotification true the hash is 31 times the string hash plus 1, so the same
            // label with false differs by exactly 1.
            result = 31 * result + if (this.isFromNotification) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ActionServerSelectFragmentToPremiumFragment(redirectFrom=" + this.redirectFrom + ", isFromNotification=" + this.isFromNotification + ")"
        }
    }

    companion object {
        fun toPremiumFragment(
            redirectFrom: String = "server_locations_screen",
            isFromNotification: Boolean = false,
        ): NavDirections {
            return ActionToPremiumFragment(redirectFrom, isFromNotification)
        }
    }
}

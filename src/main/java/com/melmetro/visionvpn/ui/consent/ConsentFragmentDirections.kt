/*
 * Builds the navigation requests that leave the consent screen, either for home or for one of two
 * trial screens. Callers get them only from the companion factory functions, because the concrete
 * action classes are private and are seen only as NavDirections. Each action packs its arguments
 * into a Bundle under fixed keys, and its equals, hashCode and toString all go by those argument
 * values, so two requests built with the same arguments are equal. The two trial factories differ
 * only in their action id and defaults: the first defaults to "prominent_disclosure_screen" with
 * back-press redirect off, the second to "app_start" with it on.
 */
package com.melmetro.visionvpn.ui.consent

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

/**
 * Being abstract, it cannot be created directly; it only groups the private action classes and the
 * companion factories.
 */
abstract class ConsentFragmentDirections {
    private class ToHomeFragmentAction(private val isFromNotification: Boolean) : NavDirections {
        override val actionId: Int get() = R.id.action_consentFragment_to_homeFragment

        /**
         * The getter builds a new Bundle on every read, so changing a returned Bundle never
         * changes the action; a receiver must read the flag back under this exact key.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("isFromNotification", isFromNotification)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares exact runtime classes rather than using is, so an action of another class
            // with the same flag is never equal to this one.
            if (other == null || other::class != ToHomeFragmentAction::class) return false
            other as ToHomeFragmentAction
            return isFromNotification == other.isFromNotification
        }

        /**
         * The hash depends only on the flag, matching equals, which compares nothing else.
         */
        override fun hashCode(): Int = if (isFromNotification) 1 else 0

        override fun toString(): String = "ActionConsentFragmentToHomeFragment(" +
            "isFromNotification=$isFromNotification)"
    }

    private class ToTrialFragmentAction(
        private val redirectFrom: String,
        private val isFromNotification: Boolean,
        private val redirectToMainScreenWithBackPress: Boolean,
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_consentFragment_to_trialFragment

        /**
         * The redirect key is snake_case while the two flag keys are camelCase, and each must be
         * read back with its exact spelling.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("redirect_from", redirectFrom)
            putBoolean("isFromNotification", isFromNotification)
            putBoolean("redirectToMainScreenWithBackPress", redirectToMainScreenWithBackPress)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != ToTrialFragmentAction::class) return false
            other as ToTrialFragmentAction
            if (redirectFrom != other.redirectFrom) return false
            if (isFromNotification != other.isFromNotification) return false
            if (redirectToMainScreenWithBackPress != other.redirectToMainScreenWithBackPress) return false
            return true
        }

        /**
         * Combines the fields with the usual 31 multiplier; for example, with redirectFrom hash h,
         * isFromNotification true and the back-press flag false, the result is (31*h + 1)*31 + 0 =
         * 961h + 31.
         */
        override fun hashCode(): Int {
            var result = redirectFrom.hashCode()
            result = 31 * result + (if (isFromNotification) 1 else 0)
            result = 31 * result + (if (redirectToMainScreenWithBackPress) 1 else 0)
            return result
        }

        override fun toString(): String = "ActionConsentFragmentToTrialFragment(" +
            "redirectFrom=$redirectFrom, " +
            "isFromNotification=$isFromNotification, " +
            "redirectToMainScreenWithBackPress=$redirectToMainScreenWithBackPress)"
    }

    private class ToTrial2FragmentAction(
        private val redirectFrom: String,
        private val isFromNotification: Boolean,
        private val redirectToMainScreenWithBackPress: Boolean,
    ) : NavDirections {
        /**
         * Uses the same argument keys and comparison rules as ToTrialFragmentAction but a
         * different action id, so the graph can route it elsewhere; because of the class check,
         * the two kinds never compare equal even with identical arguments.
         */
        override val actionId: Int get() = R.id.action_consentFragment_to_trialFragment2

        override val arguments: Bundle get() = Bundle().apply {
            putString("redirect_from", redirectFrom)
            putBoolean("isFromNotification", isFromNotification)
            putBoolean("redirectToMainScreenWithBackPress", redirectToMainScreenWithBackPress)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other::class != ToTrial2FragmentAction::class) return false
            other as ToTrial2FragmentAction
            if (redirectFrom != other.redirectFrom) return false
            if (isFromNotification != other.isFromNotification) return false
            if (redirectToMainScreenWithBackPress != other.redirectToMainScreenWithBackPress) return false
            return true
        }

        override fun hashCode(): Int {
            var result = redirectFrom.hashCode()
            result = 31 * result + (if (isFromNotification) 1 else 0)
            result = 31 * result + (if (redirectToMainScreenWithBackPress) 1 else 0)
            return result
        }

        override fun toString(): String = "ActionConsentFragmentToTrialFragment2(" +
            "redirectFrom=$redirectFrom, " +
            "isFromNotification=$isFromNotification, " +
            "redirectToMainScreenWithBackPress=$redirectToMainScreenWithBackPress)"
    }

    companion object {
        /**
         * With no argument, the home screen is told the navigation did not come from a
         * notification.
         */
        fun toHomeFragmentAction(isFromNotification: Boolean = false): NavDirections =
            ToHomeFragmentAction(isFromNotification)

        fun toTrialFragmentAction(
            redirectFrom: String = "prominent_disclosure_screen",
            isFromNotification: Boolean = false,
            redirectToMainScreenWithBackPress: Boolean = false,
        ): NavDirections = ToTrialFragmentAction(
            redirectFrom = redirectFrom,
            isFromNotification = isFromNotification,
            redirectToMainScreenWithBackPress = redirectToMainScreenWithBackPress
        )

        /**
         * Unlike toTrialFragmentAction, this defaults to an "app_start" origin and turns on the
         * back-press redirect to the main screen.
         */
        fun toTrial2FragmentAction(
            redirectFrom: String = "app_start",
            isFromNotification: Boolean = false,
            redirectToMainScreenWithBackPress: Boolean = true,
        ): NavDirections = ToTrial2FragmentAction(
            redirectFrom = redirectFrom,
            isFromNotification = isFromNotification,
            redirectToMainScreenWithBackPress = redirectToMainScreenWithBackPress
        )
    }
}

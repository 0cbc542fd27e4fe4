/*
 * Models purchase states as singletons plus an Error class. isPremium is true only for Purchased,
 * and every premium-style check reads that one flag. Keys round-trip through the simple class
 * name, and backend numbers map by their position in byValue.
 */
package app.core

import com.melmetro.visionvpn.R

/**
 * Purchase (subscription) state. labelResId is the status label of the settings screen and
 * isHighlighted marks a label drawn in a highlight or error colour. toString() gives the key
 * that fromKey reads back; fromValue maps the backend's purchase_state.
 */
sealed class ConsentState(val isPremium: Boolean, val labelResId: Int, val isHighlighted: Boolean) {
    object Denied : ConsentState(false, R.string.purchase_state_denied, true)

    object Failed : ConsentState(false, R.string.purchase_state_failed, true)

    object Default : ConsentState(false, 0, false)

    object Unknown : ConsentState(false, 0, false)

    object Purchased : ConsentState(true, 0, false)

    object Pending : ConsentState(false, 0, false)

    object Cancelled : ConsentState(false, 0, false)

    object Expired : ConsentState(false, 0, false)

    object AccountHold : ConsentState(false, 0, true)

    /** A lifetime purchase saved from the store query, waiting for its verification. */
    object WaitSetupToFinish : ConsentState(false, 0, false)

    /** A failed backend call: whether the server answered, whether with a 2xx, the message and code. */
    class Error(val responded: Boolean, val successful: Boolean, val message: String, val code: Int) :
        ConsentState(false, 0, false)

    /**
     * isPurchased, isSubscribed, isActive, isConsentRequired and isTrialEnded all return
     * isPremium, so they always agree.
     */
    fun isPurchased() = isPremium

    fun isSubscribed() = isPremium

    fun isActive() = isPremium

    /** Purchased: the premium and trial screens close. */
    fun isConsentRequired() = isPremium

    val isTrialEnded get() = isPremium

    override fun toString(): String = javaClass.simpleName

    companion object {
        /**
         * The position is the backend value: 0 Unknown, 1 Purchased, 2 Pending, 3 Cancelled, 4
         * Expired, 5 AccountHold; any other index gives Unknown in fromValue.
         */
        private val byValue = listOf(Unknown, Purchased, Pending, Cancelled, Expired, AccountHold)

        /**
         * WaitSetupToFinish and Error are not searched, so their keys give null; for example,
         * "Purchased" gives Purchased.
         */
        fun fromKey(key: String): ConsentState? =
            (byValue + listOf(Default, Denied, Failed)).firstOrNull { it.toString() == key }

        /** An unknown server value gives Unknown. */
        fun fromValue(value: Long): ConsentState = byValue.getOrNull(value.toInt()) ?: Unknown
    }
}

/*
 * isEnabled follows isPremiumTesting alone; purchaseState and consentState take part in the data
 * class's equals and copy but never change it.
 */
package app.home.inject

import app.core.ConsentState
import app.core.PurchaseState

/** What decides premium features: the A/B flag, the purchase flow state and the purchase state. */
data class PremiumState(
    val isPremiumTesting: Boolean,
    val purchaseState: PurchaseState,
    val consentState: ConsentState,
) {
    val isEnabled get() = isPremiumTesting
}

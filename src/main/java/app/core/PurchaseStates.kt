/*
 * Small sealed hierarchies that the purchase flow posts or returns. Only PurchaseState adds logic:
 * Idle alone counts as success, and isReady mirrors isSuccess.
 */
package app.core

/** State of the purchase flow, held by the callback manager's status. */
sealed class PurchaseState {
    object Idle : PurchaseState()

    /** The purchase update wait ran out of time. */
    object Timeout : PurchaseState()

    /** The purchase update wait was cancelled. */
    class Error(val message: String) : PurchaseState()

    /** No purchase wait failed or is running: the products can be read. */
    fun isSuccess() = this is Idle

    /**
     * Timeout and Error both make this false.
     */
    val isReady get() = isSuccess()
}

/** Outcome of PurchaseManager.purchase. */
sealed class PurchaseResult {
    object Success : PurchaseResult()

    object Cancelled : PurchaseResult()

    /**
     * Carries only a numeric code, with no message.
     */
    class Error(val code: Int) : PurchaseResult()
}

/** Outcome of the purchases setup, posted to the callback manager's setupState. */
sealed class SetupState {
    object Ready : SetupState()

    object Retry : SetupState()
}

/** Progress of a purchase verification, posted to the callback manager's messages. */
sealed class PurchaseMessage {
    object Verifying : PurchaseMessage()

    object Checking : PurchaseMessage()

    object Verified : PurchaseMessage()

    class Failure(val message: String) : PurchaseMessage()
}

package ads.core

import android.view.View

/**
 * Represents a structured ad event response.
 *
 * Encapsulates the result of an ad operation (success or failure), along with optional ad view
 * and reward status.
 *
 * @property success Whether the ad operation was successful.
 * @property message An optional message (used for errors, logs, or info).
 * @property view The associated ad view, if applicable.
 * @property isUserRewarded Whether the user has been rewarded (for rewarded ad types).
 */
sealed class AdEvent(
    private val adUnitId: String,
    val success: Boolean,
    private val type: String = "",
    val message: String? = null,
    val view: View? = null,
    private val isUserRewarded: Boolean? = null
) {
    /**
     * Returns a human-readable string representation containing key ad event details.
     *
     * @return A formatted string showing ad status, message, the class of the attached view,
     *         and if the user was rewarded.
     */
    override fun toString(): String {
        return "AFTAdResponse(" +
                "success=$success, message=$message, view=${view?.javaClass?.simpleName}, isUserRewarded=$isUserRewarded)"
    }
    
    /**
     * Event emitted when an ad has been shown.
     *
     * @property adUnitId Ad unit ID associated with this event.
     */
    class ShownEvent(adUnitId: String) : AdEvent(adUnitId, success = true, type = "ad_shown")
    
    /**
     * Event emitted when the ad content view is available.
     *
     * @property adUnitId Ad unit ID associated with this event.
     */
    class ContentEvent(adUnitId: String, view: View) : AdEvent(adUnitId, success = true, type = "ad_content_success", view = view)
    
    /**
     * Event triggered when an ad completes (successfully).
     *
     * @property adUnitId Ad unit ID associated with this completion event.
     * @property rewarded `true` if the user earned a reward, `false` otherwise.
     */
    class CompleteEvent(adUnitId: String, rewarded: Boolean? = null) :
        AdEvent(adUnitId, success = true, type = if(rewarded == true) "ad_complete_rewarded" else "ad_complete")
    
    /**
     * Event triggered when an ad has been closed.
     *
     * @property adUnitId Ad unit ID associated with this event.
     */
    class ClosedEvent(adUnitId: String) : AdEvent(adUnitId, success = true, type = "ad_closed")

    /**
     * Represents a failed ad operation with an error message.
     *
     * Typically used when loading, displaying, or consuming an ad fails.
     *
     * @property adUnitId Ad unit ID associated with this error event.
     * @param message A human-readable error message.
     * @param throwable Optional exception; it is not stored.
     */
    class ErrorEvent(
        adUnitId: String,
        message: String,
        throwable: Throwable? = null,
    ) : AdEvent(adUnitId, false, type = "ad_error", message)
}

package ads.core

import android.view.View

/**
 * Represents the result of an ad or ad-related request with different states:
 * Success, Error, Empty, or Placeholder.
 *
 * Use this as a unified wrapper for success/failure handling across your ad layer.
 *
 * @param adUnitId The ad unit identifier (or request tag) associated with this result.
 * @param success Whether the operation was successful.
 * @param ad The loaded ad object or view, if available.
 * @param message Optional message (usually error or fallback message).
 */
sealed class AdResult(
    val adUnitId: String,
    val success: Boolean,
    val ad: Any?,
    val message: String? = null
) {

    /**
     * Represents a successfully loaded ad.
     */
    open class Success(adUnitId: String, ad: Any) :
        AdResult(adUnitId, success = true, ad = ad) {

        override fun toString(): String {
            val adType = ad?.let { it::class.java.name } ?: "null"
            return "Success{adUnitId=$adUnitId, type: $adType}"
        }
    }

    /**
     * Represents a successfully loaded ad that is itself a view.
     */
    class SuccessWithView(adUnitId: String, private val adView: View) :
        Success(adUnitId, adView) {

        override fun toString(): String {
            val adType = ad?.let { it::class.java.name } ?: "null"
            return "Success{adUnitId=$adUnitId, type: $adType}"
        }
    }

    /**
     * Represents a failed ad load attempt with an error message.
     */
    class Error(adUnitId: String, message: String?) :
        AdResult(adUnitId, success = false, ad = null, message = message) {

        override fun toString(): String {
            return "Error{adUnitId=$adUnitId, message: $message}"
        }
    }

    /**
     * Represents an empty or unavailable ad.
     */
    class Empty(adUnitId: String) :
        AdResult(adUnitId, success = false, ad = null)

    /**
     * A load was still running when its wait ended.
     */
    class Loading(adUnitId: String) :
        AdResult(adUnitId, success = false, ad = null)

    /**
     * The wait ended on another caller's load, and its ad was not asked for.
     */
    class Waited(adUnitId: String) :
        AdResult(adUnitId, success = false, ad = null)

    /**
     * Represents a placeholder state without an ad.
     */
    class Placeholder(adUnitId: String) :
        AdResult(adUnitId, success = false, ad = null)
}

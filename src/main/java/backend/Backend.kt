/*
 * Any consent target must be one of these three constants.
 */
package backend

/**
 * The places whose consent AnalyticsManager keeps track of.
 */
enum class Backend {
    FIREBASE,
    FLURRY,
    PREFERENCE,
}

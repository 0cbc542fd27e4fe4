/*
 * Runs a block through runCatching so callers never see its exceptions.
 */
package app.ui

/**
 * Runs [block] and drops any exception it throws.
 */
inline fun safeRunCatching(block: () -> Unit) {
    runCatching(block)
}

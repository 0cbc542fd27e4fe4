/*
 * The declared order sets the ordinals: FULLY_AVAILABLE 0, VISIBLE 1, HIDDEN 2.
 */
package app.di3

enum class AccessState {
    FULLY_AVAILABLE,
    VISIBLE,
    HIDDEN
}

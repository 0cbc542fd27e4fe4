package app.ui

/**
 * Marks the app's activities.
 */
interface ActivityHost

/*
 * Must stay equal to the database name AppModule builds, or the processes stop sharing
 * invalidations.
 */
package app

/**
 * The name under which Room's multi-instance invalidation links the app's processes: the
 * database's file name (app/di/AppModule.kt builds it as "database").
 */
object AppInvalidation {
    const val CHANNEL = "database"
}

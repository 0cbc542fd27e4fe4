/*
 * Callers suspend until the started activity finishes, and the return type allows a null result.
 */
package app.ui

import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * A screen that can start an activity and wait for its result.
 */
interface ViewHost {
    suspend fun startActivityAndGetResult(intent: Intent): ActivityResult?
}

package ads.core

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Job

/**
 * Manages local persistent preferences related to ad usage and consent tracking.
 *
 * Responsibilities:
 * - Stores whether an ad has been marked as shown.
 * - Tracks user consent state.
 * - Provides utilities for asynchronous initialization and lifecycle scope.
 *
 * @property shownJob Job that completes once an ad is marked shown.
 */
class AdPreferences(context: Context) {
    private val shownJob = Job()
    private val prefs: SharedPreferences = context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()
    
    suspend fun awaitInit() {
        if (!isShown()) shownJob.join()
    }
    
    fun isShownJobActive(): Boolean = shownJob.isActive
    
    companion object {
        private val shownKey: String = "ad_shown"
        private val consentKey: String = "ad_consent_enabled"
    }
    
    fun isShown(): Boolean = prefs.getBoolean(shownKey, false)
    fun isConsentEnabled(): Boolean = prefs.getBoolean(consentKey, true)
    
    fun markShown() {
        editor.putBoolean(shownKey, true).apply()
        // Wakes the awaitInit callers.
        shownJob.complete()
    }
    fun setConsentEnabled(enabled: Boolean) = editor.putBoolean(consentKey, enabled).apply()
}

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
 * @property scope Coroutine job tied to this instance.
 */
class AdPreferences(context: Context) {
    private val scope = Job()
    private val prefs: SharedPreferences = context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()
    
    suspend fun awaitInit() {
        if (!isShown()) scope.join()
    }
    
    fun isScopeActive(): Boolean = scope.isActive
    
    companion object {
        private val shownKey: String = "ad_shown"
        private val consentKey: String = "ad_consent_enabled"
    }
    
    fun isShown(): Boolean = prefs.getBoolean(shownKey, false)
    fun isConsentEnabled(): Boolean = prefs.getBoolean(consentKey, true)
    
    fun markShown() {
        editor.putBoolean(shownKey, true).apply()
        // Wakes the awaitInit callers.
        scope.complete()
    }
    fun setConsentEnabled(enabled: Boolean) = editor.putBoolean(consentKey, enabled).apply()
}

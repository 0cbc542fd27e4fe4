package app.abtest

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * App Preferences Manager
 * 
 * Manages all SharedPreferences-related operations in the application,
 * providing a centralized approach to handle app preferences and reach events.
 */
class AppPreferences(context: Context) {

    /**
     * The file name includes the package name, so builds with different application ids keep
     * separate files.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_app_prefs",
        Context.MODE_PRIVATE,
    )

    // State flow for real-time privacy note agreement updates
    private val _privacyNoteAgreed by lazy { MutableStateFlow(isPrivacyNoteAgreed) }
    /**
     * The flow is seeded from storage on first access. After that, only the isPrivacyNoteAgreed
     * setter updates it; other writes to the same key are not seen.
     */
    private val privacyNoteAgreed: StateFlow<Boolean> = _privacyNoteAgreed.asStateFlow()

    fun putInt(key: String, value: Int) =
        prefs.edit().putInt(key, value).apply()

    /**
     * The Int.MIN_VALUE default lets callers tell a missing key apart from a stored 0.
     */
    fun getInt(key: String, defValue: Int = Int.MIN_VALUE) =
        prefs.getInt(key, defValue)

    /**
     * Whether the user has agreed to the privacy policy; setting it stores the agreement status
     */
    var isPrivacyPolicyAgreed: Boolean
        get() = prefs.getBoolean("PRIVACY_POLICY_AGREED", false)
        set(agreed) {
            prefs.edit().putBoolean("PRIVACY_POLICY_AGREED", agreed).apply()
        }

    /**
     * Whether the user has agreed to the prominent disclosure; setting it stores the agreement
     * status
     */
    var isProminentDisclosureAgreed: Boolean
        get() = prefs.getBoolean("PROMINENT_DISCLOSURE_AGREED", false)
        set(agreed) {
            prefs.edit().putBoolean("PROMINENT_DISCLOSURE_AGREED", agreed).apply()
        }

    /**
     * Checks if user should be prompted for rate
     * @return true if user should see rate prompt, false otherwise
     */
    fun shouldPromptRate(): Boolean {
        val startCount = getConnectedCount()
        // The prompt shows on even counts 2, 4, 6 and so on until markRatePerformed is called. A
        // count of 0 never prompts.
        return !isRatePerformed() && startCount > 0 && startCount % 2 == 0
    }

    /**
     * Gets the number of times user has connected
     * @return number of connections
     */
    fun getConnectedCount(): Int {
        return prefs.getInt("CONNECTED_COUNT", 0)
    }

    /**
     * Increments the connected count by one
     */
    fun incrementConnectedCount() {
        // This read-then-write is not atomic. Two concurrent calls can both read 3 and both store
        // 4. apply makes the new value visible in memory at once and writes to disk later.
        val currentCount = getConnectedCount()
        prefs.edit().putInt("CONNECTED_COUNT", currentCount + 1).apply()
    }

    /**
     * Checks if rate has been performed
     * @return true if rate has been performed, false otherwise
     */
    private fun isRatePerformed(): Boolean {
        return prefs.getBoolean("RATE_PERFORMED", false)
    }

    /**
     * Marks rate as performed
     */
    fun markRatePerformed() {
        prefs.edit().putBoolean("RATE_PERFORMED", true).apply()
    }

    /**
     * The current service status: true if service is active, false otherwise
     */
    val isServiceActive: Boolean
        // This class only reads SERVICE_STATUS and never writes it.
        get() = prefs.getBoolean("SERVICE_STATUS", false)

    /**
     * Checks if the home reach event has been sent
     * @return true if the reach event has been sent, false otherwise
     */
    fun isHomeReachSent(): Boolean {
        return prefs.getBoolean("HOME_REACH_SENT", false)
    }

    /**
     * Marks the home reach event as sent
     */
    fun markHomeReachSent() {
        // This is a one-shot flag; nothing in this class clears it.
        prefs.edit().putBoolean("HOME_REACH_SENT", true).apply()
    }

    /**
     * Whether the user has agreed to the privacy note; setting it stores the agreement status and
     * updates the privacy note flow
     */
    var isPrivacyNoteAgreed: Boolean
        get() = prefs.getBoolean("PRIVACY_NOTE_AGREED", false)
        set(agreed) {
            // The value is stored before the flow updates, so an observer that re-reads prefs on
            // emission sees the new value.
            prefs.edit().putBoolean("PRIVACY_NOTE_AGREED", agreed).apply()
            // Update the state holder to notify observers
            _privacyNoteAgreed.update { agreed }
        }

    /**
     * The session count; callers increment it with sessionCount++
     */
    var sessionCount: Int
        get() = prefs.getInt("SESSION_COUNT", 0)
        set(count) {
            prefs.edit().putInt("SESSION_COUNT", count).apply()
        }

    /**
     * Gets the state flow for privacy note agreement
     * @return StateFlow of privacy note agreement status
     */
    fun getPrivacyNoteFlow(): StateFlow<Boolean> {
        return privacyNoteAgreed
    }

    /**
     * True if current session is every third session
     */
    val isEveryThirdSession: Boolean
        // Also true for 0, before the first increment, so the sequence is 0, 3, 6 and so on.
        get() = sessionCount % 3 == 0

    /**
     * Set when the user goes on with ads from the trial screen
     */
    var isTrialActivated: Boolean
        get() = prefs.getBoolean("TRIAL_ACTIVATED", false)
        set(activated) {
            prefs.edit().putBoolean("TRIAL_ACTIVATED", activated).apply()
        }

    /**
     * The trial screen offers the trial (with a skip) until the privacy note is agreed; after
     * that it only offers to go on with ads
     */
    fun isTrialAvailable() = !isPrivacyNoteAgreed

    /**
     * Starts the use with ads: the privacy note counts as agreed, which turns on the ads of
     * MainViewModel's accessState
     */
    fun startTrial() {
        isPrivacyNoteAgreed = true
    }

}

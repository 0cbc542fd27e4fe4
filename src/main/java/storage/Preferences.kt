/*
 * Keeps two private SharedPreferences files named from the package name: one holds the consent
 * flag and the other holds user properties. Consent reads false until setConsent writes it.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The analytics consent and the user properties kept on the device.
 */
class Preferences(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_analytics", Context.MODE_PRIVATE)
    private val userProperties: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_analytics_user_properties", Context.MODE_PRIVATE)

    val hasConsent: Boolean get() = prefs.getBoolean("consent", false)

    /**
     * apply() updates memory at once and writes to disk in the background.
     */
    fun setConsent(consent: Boolean) = prefs.edit().putBoolean("consent", consent).apply()

    fun loadUserProperties(): Map<String, String> =
        userProperties.all.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()
}

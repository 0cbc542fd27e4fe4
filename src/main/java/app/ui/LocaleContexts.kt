/*
 * Gives a Context whose configuration forces English, so strings and other resources looked up
 * through it come out in English.
 */
package app.ui

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleContexts {
    @JvmStatic
    fun Context.applyEnglishLocale(): Context {
        return createLocalizedContext(this, "en")
    }

    private fun createLocalizedContext(context: Context, languageCode: String): Context {
        val configuration = Configuration(context.resources?.configuration)
        val locale = Locale(languageCode)
        configuration.setLocale(locale)
        // The deprecated locale field is set as well, for code that reads it directly.
        configuration.locale = locale
        return context.createConfigurationContext(configuration)
    }
}

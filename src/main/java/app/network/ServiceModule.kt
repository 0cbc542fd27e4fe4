/*
 * Factory methods that create utility objects from a Context. Only the cipher is wrapped in a
 * PrefProvider, built from a lambda that constructs a StringCipher, rather than returned directly.
 */
package app.network

import android.content.Context
import app.util.AppUtil
import app.util.ConfigStore
import app.util.DurationFormatter
import app.provider.PrefProvider
import app.util.StringCipher

class ServiceModule {

    fun provideAppUtil(context: Context): AppUtil {
        return AppUtil(context)
    }

    fun provideDurationFormatter(context: Context): DurationFormatter {
        return DurationFormatter(context)
    }

    fun provideStringCipher(context: Context): PrefProvider<StringCipher> {
        return PrefProvider {
            StringCipher(context)
        }
    }

    fun provideConfigStore(context: Context): ConfigStore {
        return ConfigStore(context)
    }
}

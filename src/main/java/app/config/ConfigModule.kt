/*
 * Supplies AnalyticsManager and the three PrefProviders it is built from. Each provider method
 * only wraps a lambda in a PrefProvider; the Firebase and Preferences objects come from that
 * lambda, not from the method call. The Crashlytics lambda ignores the context it is given.
 */
package app.config

import android.content.Context
import app.analytics.AnalyticsManager
import app.provider.PrefProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import storage.Preferences

/** The analytics bindings DaggerAppComponent builds AnalyticsManager from (its configModule). */
class ConfigModule {
    fun provideAnalyticsManager(
        context: Context,
        firebaseAnalytics: PrefProvider<FirebaseAnalytics>,
        firebaseCrashlytics: PrefProvider<FirebaseCrashlytics>,
        preferences: PrefProvider<Preferences>
    ): AnalyticsManager = AnalyticsManager(context, firebaseAnalytics, firebaseCrashlytics, preferences)

    fun provideFirebaseAnalytics(context: Context): PrefProvider<FirebaseAnalytics> =
        PrefProvider { FirebaseAnalytics.getInstance(context) }

    fun provideFirebaseCrashlytics(context: Context): PrefProvider<FirebaseCrashlytics> =
        PrefProvider { FirebaseCrashlytics.getInstance() }

    fun providePreferences(context: Context): PrefProvider<Preferences> =
        PrefProvider { Preferences(context) }
}

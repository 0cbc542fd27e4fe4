/*
 * Static entry that Dagger calls for AnalyticsManager. It forwards the module and the four
 * dependencies unchanged, asks the module again on every call, and throws NullPointerException if
 * the module returns null.
 */
package app.config;

import android.content.Context;
import app.analytics.AnalyticsManager;
import app.provider.PrefProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Preconditions;
import storage.Preferences;

// What Dagger generates as ConfigModule_ProvideAnalyticsManagerFactory: calls the module and checks the result.
public final class ProvideAnalyticsManagerFactory {
  private ProvideAnalyticsManagerFactory() {
  }

  public static AnalyticsManager provideAnalyticsManager(ConfigModule instance, Context context, PrefProvider<FirebaseAnalytics> firebaseAnalytics, PrefProvider<FirebaseCrashlytics> firebaseCrashlytics, PrefProvider<Preferences> preferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsManager(context, firebaseAnalytics, firebaseCrashlytics, preferences));
  }
}

/*
 * Static entry for the FirebaseAnalytics PrefProvider: it calls the module each time and throws
 * NullPointerException if the module returns null.
 */
package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Preconditions;

// What Dagger generates as ConfigModule_ProvideFirebaseAnalyticsFactory: calls the module and checks the result.
public final class ProvideFirebaseAnalyticsFactory {
  private ProvideFirebaseAnalyticsFactory() {
  }

  public static PrefProvider<FirebaseAnalytics> provideFirebaseAnalytics(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(context));
  }
}

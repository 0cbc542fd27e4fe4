/*
 * Static entry for the FirebaseCrashlytics PrefProvider: it calls the module each time and throws
 * NullPointerException if the module returns null.
 */
package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Preconditions;

// What Dagger generates as ConfigModule_ProvideFirebaseCrashlyticsFactory: calls the module and checks the result.
public final class ProvideFirebaseCrashlyticsFactory {
  private ProvideFirebaseCrashlyticsFactory() {
  }

  public static PrefProvider<FirebaseCrashlytics> provideFirebaseCrashlytics(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseCrashlytics(context));
  }
}

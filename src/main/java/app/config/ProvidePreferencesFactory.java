/*
 * Static entry for the Preferences PrefProvider; every call asks the module anew, and a null
 * result throws NullPointerException.
 */
package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import dagger.internal.Preconditions;
import storage.Preferences;

// What Dagger generates as ConfigModule_ProvidePreferencesFactory: calls the module and checks the result.
public final class ProvidePreferencesFactory {
  private ProvidePreferencesFactory() {
  }

  public static PrefProvider<Preferences> providePreferences(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(context));
  }
}

/*
 * Static entry that Dagger calls for AdPreferences; each call asks the module again, and a null
 * result throws NullPointerException.
 */
package app.di2;

import android.content.Context;

import ads.core.AdPreferences;
import dagger.internal.Preconditions;

// What Dagger generates as AppModule_ProvideAdPreferencesFactory: calls the module and checks the result.
public final class ProvideAdPreferencesFactory {
  private ProvideAdPreferencesFactory() {
  }

  public static AdPreferences provideAdPreferences(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdPreferences(context));
  }
}

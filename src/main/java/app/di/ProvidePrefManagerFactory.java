/*
 * Static entry that Dagger calls for AppPreferences; each call asks AppModule anew, and a null
 * throws NullPointerException.
 */
package app.di;

import android.content.Context;

import app.abtest.AppPreferences;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvidePrefManagerFactory implements Provider {
  public static AppPreferences provide(AppModule instance, Context context) {
    // The module's result passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providePrefManager(context));
  }
}

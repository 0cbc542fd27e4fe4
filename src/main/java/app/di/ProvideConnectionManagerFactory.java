/*
 * Static entry that Dagger calls for VpnConnectionManager. Every call asks AppModule anew and
 * passes the context, the preferences and the raw Provider through.
 */
package app.di;

import android.content.Context;

import app.abtest.AppPreferences;
import app.abtest.VpnConnectionManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideConnectionManagerFactory implements Provider {
  public static VpnConnectionManager provide(
      AppModule instance, Context context, AppPreferences appPreferences, Provider provider) {
    // Arguments go to provideConnectionManager unchanged; the result passes
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionManager(context, appPreferences, provider));
  }
}

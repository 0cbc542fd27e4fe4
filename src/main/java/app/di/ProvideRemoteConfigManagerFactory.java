/*
 * Static entry that Dagger calls for RemoteConfigManager, built from the context, analytics,
 * preferences, a raw Provider and the network monitor. Nothing is cached, and a null from the
 * module throws NullPointerException.
 */
package app.di;

import android.content.Context;

import app.analytics.AnalyticsManager;

import app.abtest.AppPreferences;
import app.abtest.NetworkMonitor;
import app.abtest.RemoteConfigManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideRemoteConfigManagerFactory implements Provider {
  public static RemoteConfigManager provide(AppModule instance, Context context, AnalyticsManager analyticsManager, AppPreferences appPreferences, Provider provider, NetworkMonitor networkMonitor) {
    // Arguments reach provideRemoteConfigManager in the order they arrive, so a change to that
    // method's parameters must be mirrored here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigManager(context, analyticsManager, appPreferences, provider, networkMonitor));
  }
}

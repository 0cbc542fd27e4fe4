/*
 * Static entry that Dagger calls for DisclosureManager, built from the ApiClient and
 * NetworkMonitor it is handed. Nothing is cached, so each call asks the module again.
 */
package app.di;

import app.abtest.ApiClient;
import app.abtest.DisclosureManager;
import app.abtest.NetworkMonitor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideDisclosureManagerFactory implements Provider {
  public static DisclosureManager provide(AppModule instance, ApiClient apiClient, NetworkMonitor networkMonitor) {
    // Forwards both dependencies to provideDisclosureManager; the result passes through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDisclosureManager(apiClient, networkMonitor));
  }
}

package app.di;

import app.abtest.ApiClient;
import app.abtest.DisclosureManager;
import app.abtest.NetworkMonitor;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideUseCaseFactory implements Provider {
  public static DisclosureManager provide(AppModule instance, ApiClient apiClient, NetworkMonitor networkMonitor) {
    // Forwards both dependencies to provideApiService; the result passes through
    // ObjectLookup.checkNotNull before the cast.
    return (DisclosureManager)ObjectLookup.checkNotNull(instance.provideApiService(apiClient, networkMonitor));
  }
}

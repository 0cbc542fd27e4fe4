/*
 * Static entry that Dagger calls for VpnConnectionController, the object that ties the connection
 * manager, purchases, ads, analytics, the API client, encryption, the network monitor and remote
 * config together. Nothing is cached here: each call asks AppModule again. A null result throws
 * NullPointerException.
 */
package app.di;

import android.content.Context;

import ads.AdManager;

import app.analytics.AnalyticsManager;

import app.abtest.ApiClient;
import app.abtest.DatabaseCleaner;
import app.abtest.Encrypter;
import app.abtest.NetworkMonitor;
import app.abtest.RemoteConfigManager;
import app.abtest.VpnConnectionController;
import app.abtest.VpnConnectionManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import app.purchase.PurchaseManager;

public abstract class ProvideMainControllerFactory implements Provider {
  public static VpnConnectionController provide(AppModule instance, Context context, VpnConnectionManager vpnConnectionManager, DatabaseCleaner databaseCleaner, PurchaseManager purchaseManager, AnalyticsManager analyticsManager, AdManager adManager, ApiClient apiClient, Encrypter encrypter, NetworkMonitor networkMonitor, RemoteConfigManager remoteConfigManager) {
    // All ten dependencies go to provideMainController unchanged and in the same order, so any
    // change to that method's parameters must be mirrored here; the result passes
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideMainController(context, vpnConnectionManager, databaseCleaner, purchaseManager, analyticsManager, adManager, apiClient, encrypter, networkMonitor, remoteConfigManager));
  }
}

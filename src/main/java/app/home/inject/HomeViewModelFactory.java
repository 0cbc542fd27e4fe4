/*
 * Creates a fresh HomeViewModel on each call, passing all six arguments to the constructor in
 * parameter order, with the SavedStateHandle last. Nothing here caches, checks or reorders them,
 * so a change to HomeViewModel's constructor has to be mirrored in this method and in its callers.
 */
package app.home.inject;

import androidx.lifecycle.SavedStateHandle;
import app.abtest.RemoteConfigManager;
import app.abtest.VpnConnectionController;
import app.abtest.VpnConnectionManager;
import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.data.dao.AppDatabase;

import com.melmetro.visionvpn.ui.home.HomeViewModel;

// What Dagger generates as HomeViewModel_Factory: builds the ViewModel from its constructor.
public final class HomeViewModelFactory {
  private HomeViewModelFactory() {
  }

  public static HomeViewModel createHomeViewModel(VpnConnectionController serverManager, VpnConnectionManager connectionManager, AppDatabase database, PurchaseManager purchases, RemoteConfigManager remoteConfigManager, SavedStateHandle savedStateHandle) {
    return new HomeViewModel(serverManager, connectionManager, database, purchases, remoteConfigManager, savedStateHandle);
  }
}

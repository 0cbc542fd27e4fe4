/*
 * Builds AfterConnectViewModel by passing eight dependencies straight to its constructor, in the
 * same order. Nothing is stored or checked, so any change to the constructor must be mirrored in
 * this signature.
 */
package app.afterconnect;

import ads.AdManager;
import androidx.lifecycle.SavedStateHandle;
import app.abtest.DatabaseCleaner;
import app.abtest.PremiumRepository;
import app.abtest.VpnConnectionManager;
import app.purchase.PurchaseManager;
import app.util.DurationFormatter;
import com.melmetro.visionvpn.data.dao.AppDatabase;

import com.melmetro.visionvpn.ui.afterconnect.AfterConnectViewModel;

// What Dagger generates as AfterConnectViewModel_Factory: builds the ViewModel from its constructor.
public final class AfterConnectViewModelFactory {
  private AfterConnectViewModelFactory() {
  }

  /**
   * Some parameter names differ from their types, such as elapsedTimeUtil for DurationFormatter,
   * dataManager for DatabaseCleaner and fullAccessManager for PremiumRepository; only the position
   * matters.
   */
  public static AfterConnectViewModel createAfterConnectViewModel(SavedStateHandle savedStateHandle, DurationFormatter elapsedTimeUtil, AppDatabase database, AdManager ads, PurchaseManager purchases, DatabaseCleaner dataManager, VpnConnectionManager connectionManager, PremiumRepository fullAccessManager) {
    return new AfterConnectViewModel(savedStateHandle, elapsedTimeUtil, database, ads, purchases, dataManager, connectionManager, fullAccessManager);
  }
}

/*
 * Builds ConsentViewModel by passing both dependencies straight to its constructor; nothing is
 * cached, so every call gives a new ViewModel.
 */
package app.consent;

import app.abtest.RemoteConfigManager;
import app.analytics.AnalyticsManager;

import com.melmetro.visionvpn.ui.consent.ConsentViewModel;

// What Dagger generates as ConsentViewModel_Factory: builds the ViewModel from its constructor.
public final class ConsentViewModelFactory {
  private ConsentViewModelFactory() {
  }

  public static ConsentViewModel createConsentViewModel(AnalyticsManager analytics, RemoteConfigManager remoteConfigManager) {
    return new ConsentViewModel(analytics, remoteConfigManager);
  }
}

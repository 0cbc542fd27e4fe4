/*
 * Builds a new SettingsViewModel per call, passing the analytics manager first and the ad manager
 * second, matching the constructor's parameter order.
 */
package app.settings;

import ads.AdManager;
import app.analytics.AnalyticsManager;

import com.melmetro.visionvpn.ui.settings.SettingsViewModel;

// What Dagger generates as SettingsViewModel_Factory: builds the ViewModel from its constructor.
public final class SettingsViewModelFactory {
  private SettingsViewModelFactory() {
  }

  public static SettingsViewModel createSettingsViewModel(AnalyticsManager analytics, AdManager ads) {
    return new SettingsViewModel(analytics, ads);
  }
}

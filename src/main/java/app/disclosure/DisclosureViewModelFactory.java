/*
 * Builds a new DisclosureViewModel on every call, handing the analytics manager and the disclosure
 * manager to its constructor in that order; nothing is cached.
 */
package app.disclosure;

import app.abtest.DisclosureManager;
import app.analytics.AnalyticsManager;

import com.melmetro.visionvpn.ui.disclosure.DisclosureViewModel;

// What Dagger generates as DisclosureViewModel_Factory: builds the ViewModel from its constructor.
public final class DisclosureViewModelFactory {
  private DisclosureViewModelFactory() {
  }

  public static DisclosureViewModel createDisclosureViewModel(AnalyticsManager analytics, DisclosureManager disclosureManager) {
    return new DisclosureViewModel(analytics, disclosureManager);
  }
}

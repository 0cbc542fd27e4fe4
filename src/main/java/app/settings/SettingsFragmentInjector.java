/*
 * The single static setter writes the purchase manager straight into SettingsFragment's public
 * purchases field, with no null check, overwriting any earlier value.
 */
package app.settings;

import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.settings.SettingsFragment;

// What Dagger generates as SettingsFragment_MembersInjector: sets the injected fields.
public final class SettingsFragmentInjector {
  private SettingsFragmentInjector() {
  }

  public static void injectPurchases(SettingsFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }
}

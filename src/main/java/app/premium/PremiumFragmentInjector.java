/*
 * One static setter assigns the purchase manager directly to PremiumFragment's public purchases
 * field, without a null check; calling it again replaces the earlier value.
 */
package app.premium;

import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.premium.PremiumFragment;

// What Dagger generates as PremiumFragment_MembersInjector: sets the injected fields.
public final class PremiumFragmentInjector {
  private PremiumFragmentInjector() {
  }

  public static void injectPurchases(PremiumFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }
}

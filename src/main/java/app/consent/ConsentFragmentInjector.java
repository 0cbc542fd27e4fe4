/*
 * Static helper that writes the PurchaseManager into the fragment's purchases field, which must be
 * public for this cross-package assignment.
 */
package app.consent;

import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.consent.ConsentFragment;

// What Dagger generates as ConsentFragment_MembersInjector: sets the injected fields.
public final class ConsentFragmentInjector {
  private ConsentFragmentInjector() {
  }

  public static void injectPurchases(ConsentFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }
}

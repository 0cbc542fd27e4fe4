/*
 * Static helper that assigns the PurchaseManager to the fragment's purchases field; the field must
 * be public for this assignment from another package to compile.
 */
package app.afterconnect;

import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.afterconnect.AfterConnectFragment;

// What Dagger generates as AfterConnectFragment_MembersInjector: sets the injected fields.
public final class AfterConnectFragmentInjector {
  private AfterConnectFragmentInjector() {
  }

  public static void injectPurchases(AfterConnectFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }
}

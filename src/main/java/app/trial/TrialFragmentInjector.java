/*
 * Sets TrialFragment's public purchases field to the given PurchaseManager directly; there is no
 * null check, and a repeat call replaces the earlier value.
 */
package app.trial;

import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.trial.TrialFragment;

// What Dagger generates as TrialFragment_MembersInjector: sets the injected fields.
public final class TrialFragmentInjector {
  private TrialFragmentInjector() {
  }

  public static void injectPurchases(TrialFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }
}

/*
 * Two independent static setters assign the purchase manager and the ad manager into
 * HomeFragment's public fields, with no null check, so call order does not matter.
 */
package app.home.inject;

import ads.AdManager;
import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.home.HomeFragment;

// What Dagger generates as HomeFragment_MembersInjector: sets the injected fields.
public final class HomeFragmentFieldInjector {
  private HomeFragmentFieldInjector() {
  }

  public static void injectPurchases(HomeFragment instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }

  public static void injectAds(HomeFragment instance, AdManager ads) {
    instance.ads = ads;
  }
}

/*
 * Four static setters copy MainActivity's dependencies into its public fields, each a plain
 * assignment with no null check. injectServerManager stores the VpnConnectionController it
 * receives in the field serverManager. The setters are independent, so their order does not
 * matter.
 */
package app.di3;

import ads.AdManager;
import app.abtest.VpnConnectionController;
import app.analytics.AnalyticsManager;
import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.MainActivity;

// What Dagger generates as MainActivity_MembersInjector: sets the injected fields.
public final class MainActivityInjector {
  private MainActivityInjector() {
  }

  public static void injectPurchases(MainActivity instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }

  public static void injectAds(MainActivity instance, AdManager ads) {
    instance.ads = ads;
  }

  public static void injectAnalytics(MainActivity instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }

  public static void injectServerManager(MainActivity instance, VpnConnectionController serverManager) {
    instance.serverManager = serverManager;
  }
}

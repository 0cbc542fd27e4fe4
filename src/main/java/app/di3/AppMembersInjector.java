/*
 * Six static setters each assign one argument straight to an App field, with no null check and no
 * memory of earlier calls, so a second call just overwrites the field. Because App sits in another
 * package, these plain assignments require those fields to be public. The setters do not depend on
 * each other and may run in any order.
 */
package app.di3;

import ads.AdManager;
import app.abtest.DisclosureManager;
import app.abtest.RemoteConfigManager;
import app.abtest.VpnConnectionController;
import app.analytics.AnalyticsManager;
import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.ui.App;

// What Dagger generates as App_MembersInjector: sets the injected fields.
public final class AppMembersInjector {
  /**
   * No instances are made; only the static setters are used.
   */
  private AppMembersInjector() {
  }

  public static void injectAnalytics(App instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }

  public static void injectPurchases(App instance, PurchaseManager purchases) {
    instance.purchases = purchases;
  }

  public static void injectAds(App instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectVpnController(App instance, VpnConnectionController vpnConnectionController) {
    instance.vpnConnectionController = vpnConnectionController;
  }

  public static void injectDisclosureManager(App instance, DisclosureManager disclosureManager) {
    instance.disclosureManager = disclosureManager;
  }

  public static void injectRemoteConfigManager(App instance, RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}

/*
 * Each static method writes one BaseFragment field directly. injectNetworkMonitor stores its
 * NetworkMonitor in the field named networkController, and both fields must stay reachable from
 * this package.
 */
package app.ui.base;

import app.abtest.NetworkMonitor;
import app.analytics.AnalyticsManager;
import com.melmetro.visionvpn.ui.base.BaseFragment;

// What Dagger generates as BaseFragment_MembersInjector: sets the injected fields.
public final class BaseFragmentInjector {
  private BaseFragmentInjector() {
  }

  public static void injectAnalytics(BaseFragment instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }

  public static void injectNetworkMonitor(BaseFragment instance, NetworkMonitor networkController) {
    instance.networkController = networkController;
  }
}

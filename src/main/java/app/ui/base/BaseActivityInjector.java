/*
 * Writes the NetworkMonitor straight into BaseActivity's field, so that field cannot be private;
 * the class is never instantiated.
 */
package app.ui.base;

import app.abtest.NetworkMonitor;

// What Dagger generates as BaseActivity_MembersInjector: sets the injected fields.
public final class BaseActivityInjector {
  private BaseActivityInjector() {
  }

  public static void injectNetworkMonitor(BaseActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}

/*
 * Puts AppPreferences into BaseViewModel's prefManager field by direct assignment; the private
 * constructor keeps the holder uninstantiable.
 */
package app.ui.base;

import app.abtest.AppPreferences;

// What Dagger generates as BaseViewModel_MembersInjector: sets the injected fields.
public final class BaseViewModelInjector {
  private BaseViewModelInjector() {
  }

  public static void injectPrefManager(BaseViewModel instance, AppPreferences prefManager) {
    instance.prefManager = prefManager;
  }
}

/*
 * Returns the fully qualified class name used as the ViewModel's map key; renaming the class
 * without changing this string breaks the lookup.
 */
package app.afterconnect;

// What Hilt generates as AfterConnectViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class AfterConnectViewModelClassNameProvider {
  private AfterConnectViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.afterconnect.AfterConnectViewModel";
  }
}

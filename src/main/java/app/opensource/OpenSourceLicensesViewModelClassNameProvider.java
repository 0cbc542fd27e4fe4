/*
 * The class name is returned as a literal string, so renaming or moving
 * OpenSourceLicensesViewModel means editing this value too.
 */
package app.opensource;

// What Hilt generates as OpenSourceLicensesViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class OpenSourceLicensesViewModelClassNameProvider {
  private OpenSourceLicensesViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesViewModel";
  }
}

/*
 * Returns a constant string that has to match DisclosureViewModel's real qualified name; it is not
 * derived from the class itself.
 */
package app.disclosure;

// What Hilt generates as DisclosureViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class DisclosureViewModelClassNameProvider {
  private DisclosureViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.disclosure.DisclosureViewModel";
  }
}

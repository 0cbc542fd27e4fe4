/*
 * Returns the ViewModel's fully qualified class name as its key; it must match the class's real
 * name.
 */
package app.consent;

// What Hilt generates as ConsentViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class ConsentViewModelClassNameProvider {
  private ConsentViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.consent.ConsentViewModel";
  }
}

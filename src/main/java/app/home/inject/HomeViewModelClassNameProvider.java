/*
 * The string is a fixed literal, so it stays correct only while HomeViewModel keeps that exact
 * package and name.
 */
package app.home.inject;

// What Hilt generates as HomeViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class HomeViewModelClassNameProvider {
  private HomeViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.home.HomeViewModel";
  }
}

/*
 * The literal must equal MainViewModel's fully qualified class name; renaming or moving that class
 * requires changing it here.
 */
package app.di3;

// What Hilt generates as MainViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class MainViewModelClassNameProvider {
  private MainViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.MainViewModel";
  }
}

/*
 * RateDialogViewModel's qualified name is hard-coded here and must track any rename or move of
 * that class.
 */
package app.rate;

// What Hilt generates as RateDialogViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class RateDialogViewModelClassNameProvider {
  private RateDialogViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.rate.RateDialogViewModel";
  }
}

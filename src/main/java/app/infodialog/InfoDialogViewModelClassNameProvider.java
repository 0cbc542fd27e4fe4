/*
 * Returns a hard-coded copy of InfoDialogViewModel's qualified name, which must be edited if that
 * class moves.
 */
package app.infodialog;

// What Hilt generates as InfoDialogViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class InfoDialogViewModelClassNameProvider {
  private InfoDialogViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel";
  }
}

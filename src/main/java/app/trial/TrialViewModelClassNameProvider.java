/*
 * Hands back a fixed copy of TrialViewModel's qualified name; the literal must track any move or
 * rename of that class.
 */
package app.trial;

// What Hilt generates as TrialViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class TrialViewModelClassNameProvider {
  private TrialViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.trial.TrialViewModel";
  }
}

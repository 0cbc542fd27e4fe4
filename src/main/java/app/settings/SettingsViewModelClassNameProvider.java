/*
 * Gives SettingsViewModel's qualified name as a fixed literal, which must change if that class is
 * renamed or moved.
 */
package app.settings;

// What Hilt generates as SettingsViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class SettingsViewModelClassNameProvider {
  private SettingsViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.settings.SettingsViewModel";
  }
}

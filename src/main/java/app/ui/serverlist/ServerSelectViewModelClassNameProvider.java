/*
 * Supplies the ViewModel's qualified class name as a literal, so moving or renaming that class
 * means editing it here.
 */
package app.ui.serverlist;

// What Hilt generates as ServerSelectViewModel_HiltModules_KeyModule_ProvideFactory: the ViewModel's key.
public final class ServerSelectViewModelClassNameProvider {
  private ServerSelectViewModelClassNameProvider() {
  }

  public static String resolveViewModelClassName() {
    return "com.melmetro.visionvpn.ui.serverselect.ServerSelectViewModel";
  }
}

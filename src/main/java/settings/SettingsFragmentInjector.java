/*
 * Declares a single call that injects dependencies into a SettingsFragment.
 */
package settings;

import com.melmetro.visionvpn.ui.settings.SettingsFragment;

// What Hilt generates as SettingsFragment_GeneratedInjector; the fragment component implements it.
public interface SettingsFragmentInjector {
  void injectSettingsFragment(SettingsFragment instance);
}

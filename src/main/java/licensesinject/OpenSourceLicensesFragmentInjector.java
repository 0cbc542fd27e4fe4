/*
 * Exposes one method that performs member injection on an OpenSourceLicensesFragment instance
 * passed to it.
 */
package licensesinject;

import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesFragment;

// What Hilt generates as OpenSourceLicensesFragment_GeneratedInjector; the fragment component implements it.
public interface OpenSourceLicensesFragmentInjector {
  void injectOpenSourceLicensesFragment(OpenSourceLicensesFragment instance);
}

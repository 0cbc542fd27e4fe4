/*
 * Declares one method that receives a ConsentFragment and fills its injected members.
 */
package consentinject;

import com.melmetro.visionvpn.ui.consent.ConsentFragment;

// What Hilt generates as ConsentFragment_GeneratedInjector; the fragment component implements it.
public interface ConsentFragmentInjector {
  void injectConsentFragment(ConsentFragment instance);
}

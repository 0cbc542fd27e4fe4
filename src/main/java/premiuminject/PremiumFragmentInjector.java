/*
 * Declares the one call that fills a PremiumFragment's injected members.
 */
package premiuminject;

import com.melmetro.visionvpn.ui.premium.PremiumFragment;

// What Hilt generates as PremiumFragment_GeneratedInjector; the fragment component implements it.
public interface PremiumFragmentInjector {
  void injectPremiumFragment(PremiumFragment instance);
}

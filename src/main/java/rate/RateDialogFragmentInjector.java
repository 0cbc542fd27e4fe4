/*
 * One method that receives a RateDialogFragment and injects its members.
 */
package rate;

import com.melmetro.visionvpn.ui.rate.RateDialogFragment;

// What Hilt generates as RateDialogFragment_GeneratedInjector; the fragment component implements it.
public interface RateDialogFragmentInjector {
  void injectRateDialogFragment(RateDialogFragment instance);
}

/*
 * One method that fills the injected members of a TrialFragment.
 */
package trial;

import com.melmetro.visionvpn.ui.trial.TrialFragment;

// What Hilt generates as TrialFragment_GeneratedInjector; the fragment component implements it.
public interface TrialFragmentInjector {
  void injectTrialFragment(TrialFragment instance);
}

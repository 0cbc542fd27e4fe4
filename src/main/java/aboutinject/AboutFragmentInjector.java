/*
 * Gives the fragment component a single method that fills AboutFragment's injected members.
 */
package aboutinject;

import com.melmetro.visionvpn.ui.about.AboutFragment;

// What Hilt generates as AboutFragment_GeneratedInjector; the fragment component implements it.
public interface AboutFragmentInjector {
  void injectAboutFragment(AboutFragment instance);
}

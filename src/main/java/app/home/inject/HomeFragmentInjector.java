/*
 * FragmentComponent implements this, and its injectHomeFragment forwards to inject(HomeFragment).
 */
package app.home.inject;

import com.melmetro.visionvpn.ui.home.HomeFragment;

// What Hilt generates as HomeFragment_GeneratedInjector; the fragment component implements it.
public interface HomeFragmentInjector {
  void injectHomeFragment(HomeFragment instance);
}

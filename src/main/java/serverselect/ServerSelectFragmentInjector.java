/*
 * A one-method interface that performs member injection on a ServerSelectFragment passed to it.
 */
package serverselect;

import com.melmetro.visionvpn.ui.serverselect.ServerSelectFragment;

// What Hilt generates as ServerSelectFragment_GeneratedInjector; the fragment component implements it.
public interface ServerSelectFragmentInjector {
  void injectServerSelectFragment(ServerSelectFragment instance);
}

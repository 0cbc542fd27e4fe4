/*
 * The fragment component implements this one method to fill AfterConnectFragment's injected
 * members.
 */
package afterconnectinject;

import com.melmetro.visionvpn.ui.afterconnect.AfterConnectFragment;

// What Hilt generates as AfterConnectFragment_GeneratedInjector; the fragment component implements it.
public interface AfterConnectFragmentInjector {
  void injectAfterConnectFragment(AfterConnectFragment instance);
}

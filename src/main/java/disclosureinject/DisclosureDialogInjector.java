/*
 * One method takes a DisclosureDialog and performs its member injection.
 */
package disclosureinject;

import com.melmetro.visionvpn.ui.disclosure.DisclosureDialog;

// What Hilt generates as DisclosureDialog_GeneratedInjector; the fragment component implements it.
public interface DisclosureDialogInjector {
  void injectDisclosureDialog(DisclosureDialog instance);
}

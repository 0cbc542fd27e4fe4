/*
 * A single method that injects dependencies into a given InfoDialog.
 */
package infodialoginject;

import com.melmetro.visionvpn.ui.infodialog.InfoDialog;

// What Hilt generates as InfoDialog_GeneratedInjector; the fragment component implements it.
public interface InfoDialogInjector {
  void injectInfoDialog(InfoDialog instance);
}

/*
 * Each call returns a new InfoDialogViewModel built with its no-argument constructor, so no two
 * callers share an instance.
 */
package app.infodialog;

import com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel;

// What Dagger generates as InfoDialogViewModel_Factory: builds the ViewModel from its constructor.
public final class InfoDialogViewModelFactory {
  private InfoDialogViewModelFactory() {
  }

  public static InfoDialogViewModel createInfoDialogViewModel() {
    return new InfoDialogViewModel();
  }
}

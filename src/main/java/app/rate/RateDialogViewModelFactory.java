/*
 * Returns a new RateDialogViewModel from its no-argument constructor on every call; nothing is
 * cached.
 */
package app.rate;

import com.melmetro.visionvpn.ui.rate.RateDialogViewModel;

// What Dagger generates as RateDialogViewModel_Factory: builds the ViewModel from its constructor.
public final class RateDialogViewModelFactory {
  private RateDialogViewModelFactory() {
  }

  public static RateDialogViewModel createRateDialogViewModel() {
    return new RateDialogViewModel();
  }
}

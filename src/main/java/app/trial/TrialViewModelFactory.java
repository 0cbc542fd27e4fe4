/*
 * Every call creates a separate TrialViewModel through its no-argument constructor, with no
 * caching.
 */
package app.trial;

import com.melmetro.visionvpn.ui.trial.TrialViewModel;

// What Dagger generates as TrialViewModel_Factory: builds the ViewModel from its constructor.
public final class TrialViewModelFactory {
  private TrialViewModelFactory() {
  }

  public static TrialViewModel createTrialViewModel() {
    return new TrialViewModel();
  }
}

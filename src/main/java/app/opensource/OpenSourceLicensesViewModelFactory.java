/*
 * Each call constructs a new OpenSourceLicensesViewModel from the Context passed in; which Context
 * that is, the application or another one, is decided by the caller.
 */
package app.opensource;

import android.content.Context;

import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesViewModel;

// What Dagger generates as OpenSourceLicensesViewModel_Factory: builds the ViewModel from its constructor.
public final class OpenSourceLicensesViewModelFactory {
  private OpenSourceLicensesViewModelFactory() {
  }

  public static OpenSourceLicensesViewModel createOpenSourceLicensesViewModel(Context context) {
    return new OpenSourceLicensesViewModel(context);
  }
}

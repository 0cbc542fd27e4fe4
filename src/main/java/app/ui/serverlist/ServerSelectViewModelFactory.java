/*
 * Forwards five arguments, in order, to ServerSelectViewModel's constructor and returns a new
 * instance on each call, so that constructor and this signature must change together. Here the
 * controller is named serverManager and the PremiumRepository is named fullAccessManager.
 */
package app.ui.serverlist;

import ads.AdManager;
import android.content.Context;
import app.abtest.PremiumRepository;
import app.abtest.VpnConnectionController;
import app.purchase.PurchaseManager;

import com.melmetro.visionvpn.ui.serverselect.ServerSelectViewModel;

// What Dagger generates as ServerSelectViewModel_Factory: builds the ViewModel from its constructor.
public final class ServerSelectViewModelFactory {
  private ServerSelectViewModelFactory() {
  }

  public static ServerSelectViewModel createServerSelectViewModel(Context context, VpnConnectionController serverManager, PremiumRepository fullAccessManager, AdManager ads, PurchaseManager purchases) {
    return new ServerSelectViewModel(context, serverManager, fullAccessManager, ads, purchases);
  }
}

/*
 * Static entry that Dagger calls for AdManager. The four dependencies arrive as Providers and are
 * passed on unresolved, so AdManager can read them only when it first needs them. A null from the
 * module throws NullPointerException.
 */
package app.di2;

import android.content.Context;

import ads.AdManager;
import ads.adapter.AftAdsAdapter;
import ads.core.AdPreferences;
import app.analytics.AnalyticsManager;
import app.purchase.PurchaseManager;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// What Dagger generates as AppModule_ProvideAdManagerFactory: calls the module and checks the result.
public final class ProvideAdManagerFactory {
  private ProvideAdManagerFactory() {
  }

  public static AdManager provideAdManager(AppModule instance, Context context, Provider<AnalyticsManager> analytics, Provider<PurchaseManager> purchases, Provider<AdPreferences> adPreferences, Provider<AftAdsAdapter> adsProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdManager(context, analytics, purchases, adPreferences, adsProvider));
  }
}

package app.di2;

import android.content.Context;

import ads.core.AdPreferences;
import dagger.internal.Preconditions;

// What Dagger generates as AppModule_ProvideAdsManagerFactory: calls the module and checks the result.
public final class ProvideAdsConfigFactory {
  private ProvideAdsConfigFactory() {
  }

  public static AdPreferences provideAdsConfig(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsManager(context));
  }
}

package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import dagger.internal.Preconditions;
import storage.Preferences;

// What Dagger generates as ConfigModule_ProvideTertiaryAnalyticsDataSourceFactory: calls the module and checks the result.
public final class ProvideTertiaryAnalyticsDataSourceFactory {
  private ProvideTertiaryAnalyticsDataSourceFactory() {
  }

  public static PrefProvider<Preferences> provideTertiaryAnalyticsDataSource(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideTertiaryAnalyticsDataSource(context));
  }
}

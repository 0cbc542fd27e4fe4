package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Preconditions;

// What Dagger generates as ConfigModule_ProvideSecondaryAnalyticsDataSourceFactory: calls the module and checks the result.
public final class ProvideSecondaryAnalyticsDataSourceFactory {
  private ProvideSecondaryAnalyticsDataSourceFactory() {
  }

  public static PrefProvider<FirebaseCrashlytics> provideSecondaryAnalyticsDataSource(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecondaryAnalyticsDataSource(context));
  }
}

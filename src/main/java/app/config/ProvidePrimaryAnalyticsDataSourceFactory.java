package app.config;

import android.content.Context;
import app.provider.PrefProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Preconditions;

// What Dagger generates as ConfigModule_ProvidePrimaryAnalyticsDataSourceFactory: calls the module and checks the result.
public final class ProvidePrimaryAnalyticsDataSourceFactory {
  private ProvidePrimaryAnalyticsDataSourceFactory() {
  }

  public static PrefProvider<FirebaseAnalytics> providePrimaryAnalyticsDataSource(ConfigModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePrimaryAnalyticsDataSource(context));
  }
}

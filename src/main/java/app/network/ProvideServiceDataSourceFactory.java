package app.network;

import android.content.Context;

import app.provider.PrefProvider;
import app.util.StringCipher;
import dagger.internal.Preconditions;

// What Dagger generates as ServiceModule_ProvideNetworkClientFactory: calls the module and checks the result.
public final class ProvideServiceDataSourceFactory {
  private ProvideServiceDataSourceFactory() {
  }

  public static PrefProvider<StringCipher> provideServiceDataSource(ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkClient(context));
  }
}

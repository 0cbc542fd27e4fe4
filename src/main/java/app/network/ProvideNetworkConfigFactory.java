package app.network;

import android.content.Context;

import app.util.AppUtil;
import dagger.internal.Preconditions;

// What Dagger generates as ServiceModule_ProvideSessionStoreFactory: calls the module and checks the result.
public final class ProvideNetworkConfigFactory {
  private ProvideNetworkConfigFactory() {
  }

  public static AppUtil provideNetworkConfig(ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionStore(context));
  }
}

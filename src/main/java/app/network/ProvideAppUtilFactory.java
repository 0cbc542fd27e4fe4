/*
 * Calls the module's provideAppUtil with the context; checkNotNullFromProvides throws a
 * NullPointerException when the module returns null instead of passing null on.
 */
package app.network;

import android.content.Context;

import app.util.AppUtil;
import dagger.internal.Preconditions;

// What Dagger generates as ServiceModule_ProvideAppUtilFactory: calls the module and checks the result.
public final class ProvideAppUtilFactory {
  private ProvideAppUtilFactory() {
  }

  public static AppUtil provideAppUtil(ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppUtil(context));
  }
}

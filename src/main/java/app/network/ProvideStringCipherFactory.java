/*
 * Returns the module's PrefProvider wrapper, not a StringCipher; a null wrapper makes
 * checkNotNullFromProvides throw a NullPointerException before anyone calls get.
 */
package app.network;

import android.content.Context;

import app.provider.PrefProvider;
import app.util.StringCipher;
import dagger.internal.Preconditions;

// What Dagger generates as ServiceModule_ProvideStringCipherFactory: calls the module and checks the result.
public final class ProvideStringCipherFactory {
  private ProvideStringCipherFactory() {
  }

  public static PrefProvider<StringCipher> provideStringCipher(ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStringCipher(context));
  }
}

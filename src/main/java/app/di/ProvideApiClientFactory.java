/*
 * Static entry that Dagger calls for ApiClient. Nothing is cached, so every call asks the module
 * again, and a null result throws NullPointerException.
 */
package app.di;

import android.content.Context;

import app.abtest.ApiClient;
import app.abtest.Encrypter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideApiClientFactory implements Provider {
  public static ApiClient provide(
      AppModule instance, Context context, Provider provider, Encrypter encrypter) {
    // The module's ApiClient passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(context, provider, encrypter));
  }
}

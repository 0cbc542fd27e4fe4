package app.di;

import android.content.Context;

import app.abtest.ApiClient;
import app.abtest.Encrypter;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideAdapterFactory implements Provider {
  public static ApiClient provide(
      AppModule instance, Context context, Provider provider, Encrypter encrypter) {
    // The module's ApiClient passes through ObjectLookup.checkNotNull before the cast.
    return (ApiClient)ObjectLookup.checkNotNull(instance.provideApiClient(context, provider, encrypter));
  }
}

package app.di;

import android.content.Context;

import app.abtest.Encrypter;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideConfigFactory implements Provider {
  public static Encrypter provide(AppModule instance, Context context, Provider provider) {
    // Forwards context and provider unchanged; the result passes ObjectLookup.checkNotNull before
    // the cast.
    return (Encrypter)ObjectLookup.checkNotNull(instance.provideEncrypter(context, provider));
  }
}

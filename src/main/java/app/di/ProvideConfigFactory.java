package app.di;

import android.content.Context;

import app.abtest.Encrypter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideConfigFactory implements Provider {
  public static Encrypter provide(AppModule instance, Context context, Provider provider) {
    // Forwards context and provider unchanged; the result passes Preconditions.checkNotNullFromProvides before
    // the cast.
    return (Encrypter)Preconditions.checkNotNullFromProvides(instance.provideEncrypter(context, provider));
  }
}

/*
 * Static entry that Dagger calls for Encrypter. It asks the module on every call and throws
 * NullPointerException on a null result.
 */
package app.di;

import android.content.Context;

import app.abtest.Encrypter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideEncrypterFactory implements Provider {
  public static Encrypter provide(AppModule instance, Context context, Provider provider) {
    // Forwards context and provider unchanged; the result passes Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideEncrypter(context, provider));
  }
}

/*
 * Static helper that returns the Gson held by an AppModule. The abstract class keeps no state of
 * its own.
 */
package app.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideGsonFactory implements Provider {
  public static Gson provide(AppModule instance) {
    // The module's Gson passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}

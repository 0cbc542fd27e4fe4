/*
 * Static entry that asks AppModule for the DatabaseCleaner on every call and passes the Provider
 * through; a null result throws.
 */
package app.di;

import app.abtest.DatabaseCleaner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideDataManagerFactory implements Provider {
  public static DatabaseCleaner provide(AppModule instance, Provider provider) {
    // The module's result passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDataManager(provider));
  }
}

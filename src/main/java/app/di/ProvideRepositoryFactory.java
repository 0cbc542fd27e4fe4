package app.di;

import app.abtest.DatabaseCleaner;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideRepositoryFactory implements Provider {
  public static DatabaseCleaner provide(AppModule instance, Provider provider) {
    // The module's result passes through ObjectLookup.checkNotNull before the cast.
    return (DatabaseCleaner)ObjectLookup.checkNotNull(instance.provideDataManager(provider));
  }
}

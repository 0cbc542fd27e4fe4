package app.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideGsonFactory implements Provider {
  public static Gson provide(AppModule instance) {
    // The module's Gson passes through ObjectLookup.checkNotNull before the cast.
    return (Gson)ObjectLookup.checkNotNull(instance.provideGson());
  }
}

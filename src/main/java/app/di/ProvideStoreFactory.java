package app.di;

import android.content.Context;

import app.abtest.NetworkMonitor;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideStoreFactory implements Provider {
  public static NetworkMonitor provide(AppModule instance, Context context) {
    // Forwards the context unchanged; the result passes ObjectLookup.checkNotNull before the cast.
    return (NetworkMonitor)ObjectLookup.checkNotNull(instance.provideNetworkController(context));
  }
}

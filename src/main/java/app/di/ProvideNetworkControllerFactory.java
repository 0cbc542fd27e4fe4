/*
 * Static entry that Dagger calls for NetworkMonitor; each call asks AppModule again, and a null
 * result throws NullPointerException.
 */
package app.di;

import android.content.Context;

import app.abtest.NetworkMonitor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideNetworkControllerFactory implements Provider {
  public static NetworkMonitor provide(AppModule instance, Context context) {
    // Forwards the context unchanged; the result passes Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkController(context));
  }
}

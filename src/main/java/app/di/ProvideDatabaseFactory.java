/*
 * Static helper that gets the AppDatabase from an AppModule instance. The abstract class holds no
 * state and cannot be instantiated directly.
 */
package app.di;

import android.content.Context;

import com.melmetro.visionvpn.data.dao.AppDatabase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public abstract class ProvideDatabaseFactory implements Provider {
  public static AppDatabase provide(AppModule instance, Context context) {
    // Forwards the context unchanged; the result passes Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}

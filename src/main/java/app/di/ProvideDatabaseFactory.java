package app.di;

import android.content.Context;

import com.melmetro.visionvpn.data.dao.AppDatabase;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideDatabaseFactory implements Provider {
  public static AppDatabase provide(AppModule instance, Context context) {
    // Forwards the context unchanged; the result passes ObjectLookup.checkNotNull before the cast.
    return (AppDatabase)ObjectLookup.checkNotNull(instance.provideDatabase(context));
  }
}

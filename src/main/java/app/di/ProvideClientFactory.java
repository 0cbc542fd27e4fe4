package app.di;

import android.content.Context;

import app.abtest.AppPreferences;

import javax.inject.Provider;

import lookup.ObjectLookup;

public abstract class ProvideClientFactory implements Provider {
  public static AppPreferences provide(AppModule instance, Context context) {
    // The module's result passes through ObjectLookup.checkNotNull before the cast.
    return (AppPreferences)ObjectLookup.checkNotNull(instance.providePrefManager(context));
  }
}

/*
 * Delegates to ServiceModule.provideDurationFormatter and returns its result unchanged, except
 * that a null result makes checkNotNullFromProvides throw a NullPointerException.
 */
package app.network;

import android.content.Context;

import app.util.DurationFormatter;
import dagger.internal.Preconditions;

// What Dagger generates as ServiceModule_ProvideDurationFormatterFactory: calls the module and checks the result.
public final class ProvideDurationFormatterFactory {
  private ProvideDurationFormatterFactory() {
  }

  public static DurationFormatter provideDurationFormatter(ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDurationFormatter(context));
  }
}

/*
 * Assigns the AnalyticsManager to BaseDialogFragment's analytics field directly, so that field
 * must stay visible here; no instances are ever created.
 */
package app.ui.base;

import app.analytics.AnalyticsManager;
import com.melmetro.visionvpn.ui.base.BaseDialogFragment;

// What Dagger generates as BaseDialogFragment_MembersInjector: sets the injected fields.
public final class BaseDialogInjector {
  private BaseDialogInjector() {
  }

  public static void injectAnalytics(BaseDialogFragment instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }
}

/*
 * Holds public final references to the trial banner's views: a scalable container, an icon, a text
 * view and three Space views, all stored once by the subclass constructor.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout;

public abstract class TrialBannerBindingBase extends ViewDataBinding {
  public final ScaleConstraintLayout container;

  public final Space trialContainerTextSpace;

  public final AppCompatImageView trialCrownIcon;

  public final Space trialLeftGuideline;

  public final Space trialRightGuideline;

  public final AutoSizeTextView trialTextView;

  /**
   * The three Space parameters come in field-name order and are told apart only by position, so
   * swapping any two still compiles.
   */
  protected TrialBannerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ScaleConstraintLayout container, Space trialContainerTextSpace,
      AppCompatImageView trialCrownIcon, Space trialLeftGuideline, Space trialRightGuideline,
      AutoSizeTextView trialTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.trialContainerTextSpace = trialContainerTextSpace;
    this.trialCrownIcon = trialCrownIcon;
    this.trialLeftGuideline = trialLeftGuideline;
    this.trialRightGuideline = trialRightGuideline;
    this.trialTextView = trialTextView;
  }
}

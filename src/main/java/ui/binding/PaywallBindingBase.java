/*
 * Holds typed, public final references to the paywall's views so callers can use them without
 * lookups. The subclass casts each view out of the mapped slot array and passes it to the
 * constructor, which stores it once. The views fall into repeated groups: four numbered image and
 * text pairs, many Space views, and the text and button views around them. Several fields share a
 * type, so the constructor's parameter order is the only thing that ties each argument to its
 * field.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

public abstract class PaywallBindingBase extends ViewDataBinding {
  public final Space buttonSpace;

  public final AutoSizeTextView cancelAnytimeTextView;

  public final AppCompatImageView closeImageView;

  public final Space continueWithAdsSpace;

  public final AutoSizeTextView continueWithAdsTextView;

  public final AutoSizeTextView dotTextView;

  public final AppCompatTextView explanationTextView;

  /**
   * Numbered 1 to 4. Each image pairs with the featureTextView of the same number, and the
   * subclass fills them from slots 8, 11, 14 and 17.
   */
  public final AppCompatImageView featureImageView1;

  public final AppCompatImageView featureImageView2;

  public final AppCompatImageView featureImageView3;

  public final AppCompatImageView featureImageView4;

  /**
   * This is the only feature spacer without a number. The numbered spacers run from 1 to 3 and sit
   * between the four feature pairs in slot order.
   */
  public final Space featureSpace;

  public final Space featureSpace1;

  public final Space featureSpace2;

  public final Space featureSpace3;

  public final AutoSizeTextView featureTextView1;

  public final AutoSizeTextView featureTextView2;

  public final AutoSizeTextView featureTextView3;

  public final AutoSizeTextView featureTextView4;

  public final AutoSizeTextView getPremiumTextView;

  /**
   * The three guideline fields are typed as Space, like the spacer fields, so they pass the same
   * casts as those spacers.
   */
  public final Space leftGuideline;

  public final Space restorePurchaseSpace;

  public final AutoSizeTextView restorePurchaseTextView;

  public final Space rightGuideline;

  /**
   * This is the only button in the paywall fields, taken from slot 20.
   */
  public final CustomMaterialButton trialPeriodButton;

  public final Space trialTextSpace;

  public final Space widthGuideline;

  /**
   * Twenty-seven parameters come in field-name order, and the subclass must follow it. Eleven
   * share the Space type and nine share AutoSizeTextView, so a swapped argument compiles and
   * assigns the wrong view without any error.
   */
  protected PaywallBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Space buttonSpace, AutoSizeTextView cancelAnytimeTextView, AppCompatImageView closeImageView,
      Space continueWithAdsSpace, AutoSizeTextView continueWithAdsTextView,
      AutoSizeTextView dotTextView, AppCompatTextView explanationTextView,
      AppCompatImageView featureImageView1, AppCompatImageView featureImageView2,
      AppCompatImageView featureImageView3, AppCompatImageView featureImageView4,
      Space featureSpace, Space featureSpace1, Space featureSpace2, Space featureSpace3,
      AutoSizeTextView featureTextView1, AutoSizeTextView featureTextView2,
      AutoSizeTextView featureTextView3, AutoSizeTextView featureTextView4,
      AutoSizeTextView getPremiumTextView, Space leftGuideline, Space restorePurchaseSpace,
      AutoSizeTextView restorePurchaseTextView, Space rightGuideline,
      CustomMaterialButton trialPeriodButton, Space trialTextSpace, Space widthGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSpace = buttonSpace;
    this.cancelAnytimeTextView = cancelAnytimeTextView;
    this.closeImageView = closeImageView;
    this.continueWithAdsSpace = continueWithAdsSpace;
    this.continueWithAdsTextView = continueWithAdsTextView;
    this.dotTextView = dotTextView;
    this.explanationTextView = explanationTextView;
    this.featureImageView1 = featureImageView1;
    this.featureImageView2 = featureImageView2;
    this.featureImageView3 = featureImageView3;
    this.featureImageView4 = featureImageView4;
    this.featureSpace = featureSpace;
    this.featureSpace1 = featureSpace1;
    this.featureSpace2 = featureSpace2;
    this.featureSpace3 = featureSpace3;
    this.featureTextView1 = featureTextView1;
    this.featureTextView2 = featureTextView2;
    this.featureTextView3 = featureTextView3;
    this.featureTextView4 = featureTextView4;
    this.getPremiumTextView = getPremiumTextView;
    this.leftGuideline = leftGuideline;
    this.restorePurchaseSpace = restorePurchaseSpace;
    this.restorePurchaseTextView = restorePurchaseTextView;
    this.rightGuideline = rightGuideline;
    this.trialPeriodButton = trialPeriodButton;
    this.trialTextSpace = trialTextSpace;
    this.widthGuideline = widthGuideline;
  }
}

/*
 * Declares the views of a consent layout and its two bindable values, allowed and model, and
 * leaves how they are applied to a concrete subclass. The subclass maps the inflated views and
 * passes them to the constructor. It also implements setAllowed and setModel, which store the
 * value and schedule a rebind. The getters read back whatever was last stored. The views are fixed
 * at construction, while allowed and model change over time.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmetro.visionvpn.ui.common.views.CustomSwitch;

import app.core.ConsentState;

public abstract class AdConsentBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The view fields are final and set once in the constructor, so they always refer to the views
   * handed over at construction; nothing here checks them for null.
   */
  public final androidx.appcompat.widget.AppCompatTextView accessPremiumTextView;
  public final androidx.appcompat.widget.AppCompatTextView getPremiumTextView;
  public final androidx.appcompat.widget.AppCompatTextView premiumStatusTextView;
  public final androidx.constraintlayout.widget.ConstraintLayout personalizedAdsLayout;
  public final com.melmetro.visionvpn.ui.common.views.CustomSwitch personalizedAdsSwitch;
  public final androidx.appcompat.widget.AppCompatTextView personalizedAdsTextView;
  public final androidx.appcompat.widget.AppCompatImageView premiumIcon;
  public final androidx.constraintlayout.widget.ConstraintLayout statusLayout;
  public final androidx.appcompat.widget.AppCompatTextView statusTextView;
  public final androidx.constraintlayout.widget.ConstraintLayout thirdPartyLayout;
  public final com.melmetro.visionvpn.ui.common.views.CustomSwitch thirdPartySwitch;
  public final androidx.appcompat.widget.AppCompatTextView thirdPartyTextView;
  /**
   * Stays false until setAllowed runs; the subclass writes it and getAllowed only reads it.
   */
  protected boolean allowed;
  /**
   * Stays null until setModel is called, so code reading getModel must allow for null.
   */
  protected ConsentState model;

  /**
   * Declared apart from the other views, but the constructor takes it between statusTextView and
   * thirdPartyLayout; arguments must follow that parameter order.
   */
  public final androidx.appcompat.widget.AppCompatTextView priceTextView;
  protected AdConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView accessPremiumTextView, AppCompatTextView getPremiumTextView,
      AppCompatTextView premiumStatusTextView, ConstraintLayout personalizedAdsLayout,
      CustomSwitch personalizedAdsSwitch, AppCompatTextView personalizedAdsTextView,
      AppCompatImageView premiumIcon, ConstraintLayout statusLayout, AppCompatTextView statusTextView,
      AppCompatTextView priceTextView, ConstraintLayout thirdPartyLayout,
      CustomSwitch thirdPartySwitch, AppCompatTextView thirdPartyTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessPremiumTextView = accessPremiumTextView;
    this.getPremiumTextView = getPremiumTextView;
    this.premiumStatusTextView = premiumStatusTextView;
    this.personalizedAdsLayout = personalizedAdsLayout;
    this.personalizedAdsSwitch = personalizedAdsSwitch;
    this.personalizedAdsTextView = personalizedAdsTextView;
    this.premiumIcon = premiumIcon;
    this.statusLayout = statusLayout;
    this.statusTextView = statusTextView;
    this.priceTextView = priceTextView;
    this.thirdPartyLayout = thirdPartyLayout;
    this.thirdPartySwitch = thirdPartySwitch;
    this.thirdPartyTextView = thirdPartyTextView;
  }

  public boolean getAllowed() {
    return allowed;
  }

  public ConsentState getModel() {
    return model;
  }

  public abstract void setAllowed(boolean allowed);

  public abstract void setModel(ConsentState model);
}

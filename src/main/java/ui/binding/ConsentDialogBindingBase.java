/*
 * Holds the consent dialog's view references and its ConsentState for the subclass that does the
 * binding work. The constructor receives views the subclass has already cast and stores each in a
 * public final field, so callers reach views directly and the references never change. The state
 * lives in a protected field that the subclass's setState writes and its bind pass reads.
 */
package ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

import app.consent.ConsentState;

public abstract class ConsentDialogBindingBase extends ViewDataBinding {
  public final CustomMaterialButton actionButton;

  public final LottieAnimationView arrowAnimationView;

  public final AppCompatImageView closeImageView;

  public final AppCompatTextView disclosureTextView;

  public final AppCompatTextView subtitleTextView;

  public final CircularProgressIndicator loadingIndicator;

  public final View scrollBackground;

  public final ScrollView contentScrollView;

  public final AutoSizeTextView titleTextView;

  /**
   * Null until setState is called. The subclass bind pass treats null as not loading with subtitle
   * resource 0.
   */
  protected ConsentState mState;

  /**
   * Forwards the observable field count to ViewDataBinding; the subclass passes 0.
   */
  protected ConsentDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMaterialButton actionButton, LottieAnimationView arrowAnimationView,
      AppCompatImageView closeImageView, AppCompatTextView disclosureTextView,
      AppCompatTextView subtitleTextView, CircularProgressIndicator loadingIndicator,
      View scrollBackground, ScrollView contentScrollView, AutoSizeTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.arrowAnimationView = arrowAnimationView;
    this.closeImageView = closeImageView;
    this.disclosureTextView = disclosureTextView;
    this.subtitleTextView = subtitleTextView;
    this.loadingIndicator = loadingIndicator;
    this.scrollBackground = scrollBackground;
    this.contentScrollView = contentScrollView;
    this.titleTextView = titleTextView;
  }

  /**
   * The subclass stores the state and schedules a rebind instead of updating views immediately.
   */
  public abstract void setState(ConsentState state);
}

/*
 * Holds public final references to a rating layout's title text, rating view and subtitle text,
 * which a subclass constructor sets once.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.CustomRatingView;

public abstract class RatingBindingBase extends ViewDataBinding {
  public final AppCompatTextView ratingTitleTextView;

  public final CustomRatingView ratingView;

  public final AppCompatTextView ratingSubtitleTextView;

  /**
   * The two AppCompatTextView parameters are told apart only by position, title first and subtitle
   * last. Swapping them compiles and binds the wrong text views.
   */
  protected RatingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView ratingTitleTextView, CustomRatingView ratingView,
      AppCompatTextView ratingSubtitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingTitleTextView = ratingTitleTextView;
    this.ratingView = ratingView;
    this.ratingSubtitleTextView = ratingSubtitleTextView;
  }
}

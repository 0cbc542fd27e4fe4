/*
 * Declares the five view references of the info dialog and the three text values that a concrete
 * binding writes into them. The setters are abstract. InfoDialogBindingImpl stores each value and
 * schedules a rebind, and the view shows the value after that rebind runs.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

/**
 * Base binding for the info dialog with three String variables. closeImageView and titleBarrier carry
 * no expressions and are only resolved by id.
 */
public abstract class InfoDialogBinding extends ViewDataBinding {
  public final AppCompatImageView closeImageView;

  public final AppCompatTextView subtitleTextView;

  public final CustomMaterialButton confirmButton;

  public final Barrier titleBarrier;

  public final AppCompatTextView titleTextView;

  /**
   * Each text may be null, and the subclass passes it unchanged to the text adapter.
   */
  protected String mSubtitleText;

  /**
   * The text for confirmButton, which the subclass sets through the text view adapter.
   */
  protected String mButtonText;

  protected String mTitleText;

  protected InfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeImageView, AppCompatTextView subtitleTextView,
      CustomMaterialButton confirmButton, Barrier titleBarrier, AppCompatTextView titleTextView) {
    // _localFieldCount is passed straight to ViewDataBinding. InfoDialogBindingImpl passes 0,
    // because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageView = closeImageView;
    this.subtitleTextView = subtitleTextView;
    this.confirmButton = confirmButton;
    this.titleBarrier = titleBarrier;
    this.titleTextView = titleTextView;
  }

  /**
   * Implementations record the value and schedule a rebind. The view updates only when bindings
   * execute.
   */
  public abstract void setSubtitleText(String subtitleText);

  public abstract void setButtonText(String buttonText);

  public abstract void setTitleText(String titleText);
}

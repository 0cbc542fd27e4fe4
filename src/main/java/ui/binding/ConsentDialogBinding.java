/*
 * Connects a consent dialog layout to a ConsentState. The public constructor maps the inflated
 * view tree into ten slots, hands the typed views to the base class and schedules a first bind.
 * After that, setState or setVariable stores the state, marks it dirty and requests a rebind. The
 * later executeBindings pass reads and clears the dirty bits under the lock, then pushes the
 * loading flag and subtitle resource into the button, subtitle, progress indicator and scroll
 * view. The dirty-flag word is shared by these calls and is only touched inside
 * synchronized(this).
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

import app.consent.ConsentState;
import app.ui.ViewBindings;

public class ConsentDialogBinding extends ConsentDialogBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views reached only by id, each with its slot in the bindings array. Slot 0 is the root, and
   * slots 1 to 4 are not listed here because mapBindings fills them from the views' binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.titleTextView, 5);
    sViewsWithIds.put(R.id.closeImageView, 6);
    sViewsWithIds.put(R.id.disclosureTextView, 7);
    sViewsWithIds.put(R.id.scrollBackground, 8);
    sViewsWithIds.put(R.id.arrowAnimationView, 9);
  }
  private final ConstraintLayout rootLayout;

  public ConsentDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Ten is the slot count, one more than the highest index used, 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  /**
   * Arguments follow the base constructor's parameter order, not slot order: slot 2 becomes
   * actionButton and slot 5 becomes titleTextView. A view of another type in a slot throws
   * ClassCastException here. The 0 means no observable fields are tracked.
   */
  private ConsentDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CustomMaterialButton) bindings[2]
        , (LottieAnimationView) bindings[9]
        , (AppCompatImageView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[4]
        , (CircularProgressIndicator) bindings[3]
        , (View) bindings[8]
        , (ScrollView) bindings[1]
        , (AutoSizeTextView) bindings[5]
        );
    // Only the views in slots 0 to 4, the ones bound by expressions, get their binding tags
    // cleared.
    this.actionButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleTextView.setTag(null);
    this.loadingIndicator.setTag(null);
    this.contentScrollView.setTag(null);
    setRootTag(root);
    // Queues the first bind pass. Before any state is set, that pass enables the button and passes
    // resource 0 to the subtitle.
    invalidateAll();
  }

  // 0x1: state changed, 0x2: full rebind requested
  private long mDirtyFlags = -1;
  /**
   * The bits are copied and zeroed in one locked step, so a setState that arrives during the pass
   * sets fresh bits for another pass instead of being lost. For example, a state whose isLoading
   * is true disables the button, passes true to both setVisible calls, and passes true to
   * setInvisible for the scroll view.
   */
  @Override
  protected void executeBindings() {
    long flags;
    synchronized(this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    ConsentState state = mState;

    boolean isLoading = false;
    boolean isNotLoading = false;
    int subtitleResId = 0;

    // Mask 0x3 matches either a state change or a full rebind.
    if ((flags & 0x3L) != 0) {
      if (state != null) {
        subtitleResId = state.getSubtitleResId();
        isLoading = state.isLoading();
      }
      // This is set even when the state is null, so a missing state leaves isLoading false and the
      // button enabled.
      isNotLoading = !isLoading;
    }
    if ((flags & 0x3L) != 0) {
      this.actionButton.setEnabled(isNotLoading);
      ViewBindings.setVisible(this.subtitleTextView, isLoading);
      ViewBindings.setTextResOrEmpty(this.subtitleTextView, subtitleResId);
      ViewBindings.setVisible(this.loadingIndicator, isLoading);
      ViewBindings.setInvisible(this.contentScrollView, isLoading);
    }
  }
  /**
   * The field is written before the lock is taken, and then bit 0x1 is set. notifyPropertyChanged
   * uses id 3, the same id setVariable accepts. requestRebind defers the view update to
   * executeBindings.
   */
  @Override
  public void setState(ConsentState State) {
    this.mState = State;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  /**
   * True from construction until a bind pass clears the flags, and true again after each setState
   * or invalidateAll.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }
  /**
   * This overwrites the flags with 0x2 instead of ORing it in. executeBindings treats 0x2 like a
   * state change because both bits fall inside mask 0x3.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Only id 3 is accepted, and it is routed through setState. Any other id returns false so the
   * caller knows this binding has no such variable.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      setState((ConsentState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No observable fields are registered, so field changes never trigger a rebind here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

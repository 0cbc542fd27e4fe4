/*
 * Binds the trial banner layout, which has no variables. Six views are found by id, the root
 * ConstraintLayout fills slot 0 and stays private, and the others go to the base class as typed
 * fields. The constructor clears the root's tag, attaches the binding to the root, and requests
 * one bind pass that only clears the dirty flags.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout;

public class TrialBannerBinding extends TrialBannerBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.trialLeftGuideline, 2);
    sViewsWithIds.put(R.id.trialRightGuideline, 3);
    sViewsWithIds.put(R.id.trialCrownIcon, 4);
    sViewsWithIds.put(R.id.trialContainerTextSpace, 5);
    sViewsWithIds.put(R.id.trialTextView, 6);
  }
  private final ConstraintLayout rootLayout;

  public TrialBannerBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots cover the root plus the six mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  /**
   * Arguments follow the base parameter order: slot 1, the ScaleConstraintLayout, becomes
   * container, and slot 6 becomes trialTextView. Three arguments are Space, so swapping those
   * indices would still compile.
   */
  private TrialBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ScaleConstraintLayout) bindings[1]
        , (Space) bindings[5]
        , (AppCompatImageView) bindings[4]
        , (Space) bindings[2]
        , (Space) bindings[3]
        , (AutoSizeTextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * All bits are set at first; invalidateAll replaces this with 1.
   */
  private long mDirtyFlags = -1;
  /**
   * There are no expressions, so the pass only clears the flags under the lock.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * No variables exist, so every id is rejected.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}

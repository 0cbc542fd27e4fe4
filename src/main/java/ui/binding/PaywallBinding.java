/*
 * Binds the paywall layout, which declares no variables. Twenty-seven views are found by id, the
 * root ScrollView fills slot 0, and the rest go to the base class as typed fields. The root is
 * kept privately and its tag is cleared. The binding is then attached to the root, and one bind
 * pass is requested that only clears the dirty flags.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

public class PaywallBinding extends PaywallBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers run from 1 to 27 without gaps, and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.widthGuideline, 1);
    sViewsWithIds.put(R.id.leftGuideline, 2);
    sViewsWithIds.put(R.id.rightGuideline, 3);
    sViewsWithIds.put(R.id.trialTextSpace, 4);
    sViewsWithIds.put(R.id.closeImageView, 5);
    sViewsWithIds.put(R.id.getPremiumTextView, 6);
    sViewsWithIds.put(R.id.featureSpace, 7);
    sViewsWithIds.put(R.id.featureImageView1, 8);
    sViewsWithIds.put(R.id.featureTextView1, 9);
    sViewsWithIds.put(R.id.featureSpace1, 10);
    sViewsWithIds.put(R.id.featureImageView2, 11);
    sViewsWithIds.put(R.id.featureTextView2, 12);
    sViewsWithIds.put(R.id.featureSpace2, 13);
    sViewsWithIds.put(R.id.featureImageView3, 14);
    sViewsWithIds.put(R.id.featureTextView3, 15);
    sViewsWithIds.put(R.id.featureSpace3, 16);
    sViewsWithIds.put(R.id.featureImageView4, 17);
    sViewsWithIds.put(R.id.featureTextView4, 18);
    sViewsWithIds.put(R.id.buttonSpace, 19);
    sViewsWithIds.put(R.id.trialPeriodButton, 20);
    sViewsWithIds.put(R.id.continueWithAdsSpace, 21);
    sViewsWithIds.put(R.id.continueWithAdsTextView, 22);
    sViewsWithIds.put(R.id.restorePurchaseSpace, 23);
    sViewsWithIds.put(R.id.cancelAnytimeTextView, 24);
    sViewsWithIds.put(R.id.dotTextView, 25);
    sViewsWithIds.put(R.id.restorePurchaseTextView, 26);
    sViewsWithIds.put(R.id.explanationTextView, 27);
  }
  private final ScrollView rootScrollView;

  public PaywallBinding(DataBindingComponent bindingComponent, View root) {
    // 28 is one more than the highest slot, 27.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  /**
   * Arguments follow the base constructor's field-name order, not slot order: slot 19 becomes
   * buttonSpace and slot 1 becomes widthGuideline. Many arguments share the Space or
   * AutoSizeTextView type, so a wrong slot index still compiles and casts and silently binds the
   * wrong view.
   */
  private PaywallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Space) bindings[19]
        , (AutoSizeTextView) bindings[24]
        , (AppCompatImageView) bindings[5]
        , (Space) bindings[21]
        , (AutoSizeTextView) bindings[22]
        , (AutoSizeTextView) bindings[25]
        , (AppCompatTextView) bindings[27]
        , (AppCompatImageView) bindings[8]
        , (AppCompatImageView) bindings[11]
        , (AppCompatImageView) bindings[14]
        , (AppCompatImageView) bindings[17]
        , (Space) bindings[7]
        , (Space) bindings[10]
        , (Space) bindings[13]
        , (Space) bindings[16]
        , (AutoSizeTextView) bindings[9]
        , (AutoSizeTextView) bindings[12]
        , (AutoSizeTextView) bindings[15]
        , (AutoSizeTextView) bindings[18]
        , (AutoSizeTextView) bindings[6]
        , (Space) bindings[2]
        , (Space) bindings[23]
        , (AutoSizeTextView) bindings[26]
        , (Space) bindings[3]
        , (CustomMaterialButton) bindings[20]
        , (Space) bindings[4]
        , (Space) bindings[1]
        );
    // The root is not exposed as a public field; it is held here so its tag can be cleared.
    this.rootScrollView = (ScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * All bits are set at first; invalidateAll replaces this with 1.
   */
  private long mDirtyFlags = -1;
  /**
   * There are no expressions, so the pass only resets the flags under the lock.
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

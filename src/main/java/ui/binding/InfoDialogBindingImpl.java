/*
 * Fills the title, subtitle and button label of the info dialog from three String values. Each
 * setter stores its value, marks only its own dirty bit and reports its property id: title 11,
 * subtitle 4, button 6. setVariable routes those same ids back to the setters. executeBindings
 * snapshots and clears the bits, then calls TextViewBindingAdapter.setText only for views whose
 * bit or the full-rebind bit is set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds three strings into the info dialog. Each setter marks its own bit, so only the changed text
 * view is updated.
 */
public class InfoDialogBindingImpl extends InfoDialogBinding {
  /**
   * There are no included layouts, so no nested bindings are created.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 3 (title, subtitle, button) carry expressions and are not listed. Only views
   * without expressions are mapped by id, all within the array of 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.closeImageView, 4);
    sViewsWithIds.put(R.id.titleBarrier, 5);
  }
  /**
   * Slot 0, the dialog root. It is kept only to clear its tag.
   */
  private final ConstraintLayout rootLayout;

  public InfoDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots are used: 0 is the root, 1 to 3 are the tagged text views and 4 and 5 are found by
    // id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private InfoDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (CustomMaterialButton) bindings[3]
        , (Barrier) bindings[5]
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleTextView.setTag(null);
    this.confirmButton.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(root);
    // The first pass runs with 0x8, so all three texts are set, to null when no setter ran before
    // it.
    invalidateAll();
  }

  // 0x1: title, 0x2: subtitle, 0x4: button text, 0x8: full rebind requested
  private long mDirtyFlags = -1;
  @Override
  protected void executeBindings() {
    long flags;
    synchronized(this) {
      // Copy and clear under the lock. A setter called during the view updates then leaves its bit
      // set for the next pass.
      flags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    // The fields are read after the lock is released. A setter that races in here leaves its bit
    // set, so the next pass writes its value again.
    String titleText = mTitleText;
    String subtitleText = mSubtitleText;
    String buttonText = mButtonText;

    // 0xa is subtitle (0x2) plus full rebind (0x8). After invalidateAll all three texts are
    // rewritten, including null ones.
    if ((flags & 0xaL) != 0) {
      // Example: after only setSubtitleText, flags is 0x2. 0x2 & 0xa is nonzero, but 0x2 & 0xc and
      // 0x2 & 0x9 are 0, so only the subtitle is rewritten.
      TextViewBindingAdapter.setText(this.subtitleTextView, subtitleText);
    }
    // 0xc is button text (0x4) plus full rebind (0x8).
    if ((flags & 0xcL) != 0) {
      // The button goes through the TextView adapter, so its label is set like any text view's.
      TextViewBindingAdapter.setText(this.confirmButton, buttonText);
    }
    // 0x9 is title (0x1) plus full rebind (0x8).
    if ((flags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(this.titleTextView, titleText);
    }
  }
  @Override
  public void setSubtitleText(String SubtitleText) {
    // The field is assigned before its bit is set, so a rebind that sees the bit reads the new
    // text.
    this.mSubtitleText = SubtitleText;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // The same id that setVariable maps to setSubtitleText.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setButtonText(String ButtonText) {
    this.mButtonText = ButtonText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setTitleText(String TitleText) {
    this.mTitleText = TitleText;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any bit is pending, from the constructor's invalidateAll until a pass clears
      // it.
      return mDirtyFlags != 0L;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This replaces any pending bits with 0x8. No change is lost, because 0x8 rewrites all three
      // texts.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // These ids match the ones the setters report. A non-String value fails the cast, and null is
    // passed through to the setter.
    if (11 == variableId) {
      setTitleText((String) variable);
    } else if (4 == variableId) {
      setSubtitleText((String) variable);
    } else if (6 == variableId) {
      setButtonText((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so no change is handled.
    return false;
  }
}

/*
 * Binds the main screen layout, which has no variables or expressions. Nine views are found by id,
 * the root LinearLayout fills slot 0, and all ten are handed to the base class as typed fields.
 * The constructor then attaches the binding to the root and requests one bind pass that only
 * clears the dirty flags.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.navigation.NavigationView;
import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CenterTitleToolbar;

public class MainActivityBinding extends MainActivityBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each id to its slot; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.drawerLayout, 1);
    sViewsWithIds.put(R.id.mainContainer, 2);
    sViewsWithIds.put(R.id.mainHostFragment, 3);
    sViewsWithIds.put(R.id.adMeasurer, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.toolbarClickBlocker, 6);
    sViewsWithIds.put(R.id.activityTitleTextView, 7);
    sViewsWithIds.put(R.id.navigationView, 8);
    sViewsWithIds.put(R.id.bannerAdContainer, 9);
  }

  public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots cover the root plus the nine mapped ids. Adding a view needs a new map entry and a
    // larger count.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  /**
   * Slots are read in the base constructor's parameter order: slot 7 becomes activityTitleTextView
   * and slot 0 becomes rootLayout. A view of another type in a slot throws ClassCastException.
   */
  private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AutoSizeTextView) bindings[7]
        , (FrameLayout) bindings[4]
        , (FrameLayout) bindings[9]
        , (DrawerLayout) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (FragmentContainerView) bindings[3]
        , (NavigationView) bindings[8]
        , (LinearLayout) bindings[0]
        , (CenterTitleToolbar) bindings[5]
        , (View) bindings[6]
        );
    // Only the root's tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * All bits are set at first; the constructor's invalidateAll replaces this with 1.
   */
  private long mDirtyFlags = -1;
  /**
   * There is nothing to push to the views, so the pass only clears the flags under the lock.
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

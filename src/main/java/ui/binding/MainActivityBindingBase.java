/*
 * Holds typed, public final references to the main screen's views, from the root layout and drawer
 * to the toolbar and fragment host. The subclass casts each view out of its mapped slot and passes
 * it to the constructor, which stores it once. Callers then use these fields instead of looking
 * views up by id.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.navigation.NavigationView;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CenterTitleToolbar;

public abstract class MainActivityBindingBase extends ViewDataBinding {
  public final AutoSizeTextView activityTitleTextView;

  public final FrameLayout adMeasurer;

  public final FrameLayout bannerAdContainer;

  public final DrawerLayout drawerLayout;

  public final ConstraintLayout mainContainer;

  public final FragmentContainerView mainHostFragment;

  public final NavigationView navigationView;

  /**
   * This is the layout root, which the subclass reads from slot 0.
   */
  public final LinearLayout rootLayout;

  public final CenterTitleToolbar toolbar;

  /**
   * Declared only as View, so any view type at this slot passes the cast.
   */
  public final View toolbarClickBlocker;

  /**
   * Parameters come in field-name order, and the subclass must match it. The two FrameLayout
   * parameters are adjacent, so swapping them would compile and bind the wrong views.
   */
  protected MainActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AutoSizeTextView activityTitleTextView, FrameLayout adMeasurer, FrameLayout bannerAdContainer,
      DrawerLayout drawerLayout, ConstraintLayout mainContainer, FragmentContainerView mainHostFragment,
      NavigationView navigationView, LinearLayout rootLayout, CenterTitleToolbar toolbar,
      View toolbarClickBlocker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTitleTextView = activityTitleTextView;
    this.adMeasurer = adMeasurer;
    this.bannerAdContainer = bannerAdContainer;
    this.drawerLayout = drawerLayout;
    this.mainContainer = mainContainer;
    this.mainHostFragment = mainHostFragment;
    this.navigationView = navigationView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.toolbarClickBlocker = toolbarClickBlocker;
  }
}

/*
 * Holds the views of a list layout, namely a message view, a progress indicator with its container
 * and a recycler view, plus one bindable VpnStatus value whose application is left to a subclass.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melmetro.visionvpn.ui.common.views.MaxWidthRecyclerView;

import vpn.state.VpnStatus;

public abstract class ListBinding extends androidx.databinding.ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView messageView;
  public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
  public final android.widget.FrameLayout progressContainer;
  public final com.melmetro.visionvpn.ui.common.views.MaxWidthRecyclerView recyclerView;
  /**
   * Null until setViewModel is called; getViewModel returns whatever the subclass last stored.
   */
  protected VpnStatus viewModel;

  protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView messageView,
      CircularProgressIndicator progressIndicator, FrameLayout progressContainer,
      MaxWidthRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
    this.progressIndicator = progressIndicator;
    this.progressContainer = progressContainer;
    this.recyclerView = recyclerView;
  }

  public VpnStatus getViewModel() {
    return viewModel;
  }

  /**
   * This class has no binding logic, so only the subclass can apply the status to the four views.
   */
  public abstract void setViewModel(VpnStatus viewModel);
}

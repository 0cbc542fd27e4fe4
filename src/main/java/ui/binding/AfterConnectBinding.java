/*
 * Declares the after-connect layout's views and its state holder for the binding subclass. The
 * subclass passes the views into the constructor and implements setViewModel, which stores the
 * state in viewModel for its binding pass.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import uistate.AfterConnectUiState;

/**
 * Base for the after-connect free trial layout. Its model is an AfterConnectUiState set through
 * setViewModel.
 */
public abstract class AfterConnectBinding extends ViewDataBinding {

    /**
     * This FrameLayout is not the layout root. AfterConnectBindingImpl keeps the root separately as
     * rootLayout2.
     */
    public final FrameLayout rootLayout;
    /**
     * AfterConnectBindingImpl fills this field from the view with id closeImageView.
     */
    public final AppCompatImageView leftImageView;
    public final AppCompatImageView rightImageView;
    public final AppCompatTextView titleTextView;
    /**
     * A nested binding for the included card layout, not a view. The implementation forwards
     * invalidateAll() and hasPendingBindings() to it.
     */
    public final TrialBannerBindingBase trialCard;
    public final AppCompatTextView subtitleTextView;
    public final Space trialSpace;

    /**
     * Null until setViewModel runs; the implementation applies default values while it is null.
     */
    protected AfterConnectUiState viewModel;

    protected AfterConnectBinding(Object bindingComponent, View root,
            int i, FrameLayout rootLayout, AppCompatImageView leftImageView,
            AppCompatImageView rightImageView, AppCompatTextView titleTextView,
            TrialBannerBindingBase trialCard, AppCompatTextView subtitleTextView,
            Space trialSpace) {
        super(bindingComponent, root, i);
        this.rootLayout = rootLayout;
        this.leftImageView = leftImageView;
        this.rightImageView = rightImageView;
        this.titleTextView = titleTextView;
        this.trialCard = trialCard;
        this.subtitleTextView = subtitleTextView;
        this.trialSpace = trialSpace;
    }

    /**
     * The implementation stores uiState, marks the binding dirty and requests a rebind, so the
     * views change on the next pass rather than during this call.
     */
    public abstract void setViewModel(AfterConnectUiState uiState);
}

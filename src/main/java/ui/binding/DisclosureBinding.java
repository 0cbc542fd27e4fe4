/*
 * Holds the nine typed view references and the ConsentState model of a disclosure screen. A
 * concrete binding fills them through the constructor and implements setViewModel. setViewModel
 * stores viewModel and schedules the rebind that reads it.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

import app.consent.ConsentState;

/**
 * Base for a screen layout with a ConsentState model, set through setViewModel.
 */
public abstract class DisclosureBinding extends ViewDataBinding {

    /**
     * Written by setViewModel and read once per binding pass. It may be null, which
     * DisclosureBindingImpl treats as not busy with no message.
     */
    protected ConsentState viewModel;

    /**
     * These references are final and fixed in the constructor, so they point at the same views for
     * the binding's whole life.
     */
    public final CustomMaterialButton actionButton;
    public final Space topSpace;
    public final LottieAnimationView animationView;
    public final AppCompatTextView titleTextView;
    public final AppCompatTextView messageTextView;
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
    public final View dividerView;
    public final com.melmetro.visionvpn.ui.common.views.MaxWidthScrollView scrollView;
    public final AutoSizeTextView footerTextView;

    /**
     * Parameters are not in field-name order. titleTextView and messageTextView are adjacent and
     * share a type, so swapping them compiles and binds the wrong text.
     */
    protected DisclosureBinding(Object bindingComponent, View root,
            int i, CustomMaterialButton actionButton, Space topSpace, LottieAnimationView animationView, AppCompatTextView titleTextView,
            AppCompatTextView messageTextView, com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator, View dividerView, com.melmetro.visionvpn.ui.common.views.MaxWidthScrollView scrollView, AutoSizeTextView footerTextView) {
        // i is the count of observed local fields and is passed straight to ViewDataBinding.
        // DisclosureBindingImpl passes 0.
        super(bindingComponent, root, i);
        this.actionButton = actionButton;
        this.topSpace = topSpace;
        this.animationView = animationView;
        this.titleTextView = titleTextView;
        this.messageTextView = messageTextView;
        this.progressIndicator = progressIndicator;
        this.dividerView = dividerView;
        this.scrollView = scrollView;
        this.footerTextView = footerTextView;
    }

    /**
     * The view model takes effect only when bindings execute, not during this call.
     */
    public abstract void setViewModel(ConsentState viewModel);
}

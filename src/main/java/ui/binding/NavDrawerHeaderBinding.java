/*
 * Declares the typed view fields of the main drawer header, a DrawerState model field, and static
 * inflate methods for item_nav_drawer_header_layout. Subclasses supply the views through the
 * protected constructor. setViewModel is abstract, so storing the model and applying it to views
 * is left to the subclass.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;

import core.DrawerState;

/**
 * Drawer header whose model is a DrawerState. Subclasses implement setViewModel.
 */
public abstract class NavDrawerHeaderBinding extends ViewDataBinding {

    /**
     * Starts null. Nothing in this class assigns it, so it stays null until subclass code sets it.
     */
    protected DrawerState viewModel;

    public final AppCompatImageView iconImageView;
    public final AppCompatImageView arrowImageView;
    public final AppCompatTextView titleTextView;
    public final com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout scaleLayout;

    // ── Views carried by this binding ─────────────────────────────────────
    public final Space headerSpace;
    public final AppCompatImageView logoImageView;
    public final Space contentSpace;
    public final Space footerSpace;
    public final AutoSizeTextView subtitleTextView;

    /**
     * The parameter order must match what subclasses pass. Two adjacent AppCompatImageViews and
     * three Spaces share types, so swapped arguments would compile silently.
     */
    protected NavDrawerHeaderBinding(Object bindingComponent, View root,
            int i, AppCompatImageView iconImageView, AppCompatImageView arrowImageView, AppCompatTextView titleTextView,
            com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout scaleLayout, Space headerSpace, AppCompatImageView logoImageView, Space contentSpace,
            Space footerSpace, AutoSizeTextView subtitleTextView) {
        super(bindingComponent, root, i);
        this.iconImageView = iconImageView;
        this.arrowImageView = arrowImageView;
        this.titleTextView = titleTextView;
        this.scaleLayout = scaleLayout;
        this.headerSpace = headerSpace;
        this.logoImageView = logoImageView;
        this.contentSpace = contentSpace;
        this.footerSpace = footerSpace;
        this.subtitleTextView = subtitleTextView;
    }

    /**
     * Both overloads end in inflateInternal with the same layout.
     */
    public static NavDrawerHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // The short overload passes the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static NavDrawerHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // The cast assumes the binding made for this layout extends NavDrawerHeaderBinding. If it
        // does not, a ClassCastException is thrown.
        return (NavDrawerHeaderBinding) inflateInternal(inflater, R.layout.item_nav_drawer_header_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * Each concrete subclass must decide how a new DrawerState is stored and when it rebinds.
     */
    public abstract void setViewModel(DrawerState viewModel);
}

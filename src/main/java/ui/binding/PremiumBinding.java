/*
 * Holds 26 view references for a premium layout: spacers, auto-sizing text views, icons and three
 * buttons. Each is passed once to the constructor and kept in a final field. Nothing here reads or
 * changes them afterwards.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

/**
 * Base binding that only holds view references for the premium layout. No bindable variable is
 * declared here.
 */
public abstract class PremiumBinding extends ViewDataBinding {

    @NonNull
    public final Space topSpace;

    @NonNull
    public final AutoSizeTextView titleTextView;

    @NonNull
    public final AutoSizeTextView subtitleTextView;

    @NonNull
    public final AppCompatTextView labelTextView;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final AppCompatImageView infoIcon;

    /**
     * No code here uses the ten Space fields beyond storing them.
     */
    @NonNull
    public final Space firstSpace;

    @NonNull
    public final Space secondSpace;

    @NonNull
    public final Space thirdSpace;

    @NonNull
    public final AutoSizeTextView valueTextView;

    @NonNull
    public final AutoSizeTextView unitTextView;

    @NonNull
    public final AutoSizeTextView labelValueTextView;

    /**
     * Distinct from labelTextView, which is an AppCompatTextView rather than an AutoSizeTextView.
     */
    @NonNull
    public final AutoSizeTextView hintTextView;

    @NonNull
    public final Space middleSpace;

    /**
     * primaryButton, secondaryButton and tertiaryButton share the type CustomMaterialButton, so
     * swapping them in a call still compiles.
     */
    @NonNull
    public final CustomMaterialButton primaryButton;

    @NonNull
    public final Space bottomLeftSpace;

    @NonNull
    public final Space bottomRightSpace;

    @NonNull
    public final AutoSizeTextView descriptionTextView;

    @NonNull
    public final AutoSizeTextView summaryTextView;

    @NonNull
    public final Space footerSpace;

    @NonNull
    public final CustomMaterialButton secondaryButton;

    @NonNull
    public final CustomMaterialButton tertiaryButton;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final Space endSpace;

    /**
     * Many parameters share a type (ten Space, eight AutoSizeTextView, four image views, three
     * buttons), so the compiler cannot catch an argument passed in the wrong position; callers
     * must follow this exact order.
     */
    protected PremiumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Space topSpace
        , AutoSizeTextView titleTextView
        , AutoSizeTextView subtitleTextView
        , AppCompatTextView labelTextView
        , AppCompatImageView statusIcon
        , AppCompatImageView arrowIcon
        , AppCompatImageView checkIcon
        , AppCompatImageView infoIcon
        , Space firstSpace
        , Space secondSpace
        , Space thirdSpace
        , AutoSizeTextView valueTextView
        , AutoSizeTextView unitTextView
        , AutoSizeTextView labelValueTextView
        , AutoSizeTextView hintTextView
        , Space middleSpace
        , CustomMaterialButton primaryButton
        , Space bottomLeftSpace
        , Space bottomRightSpace
        , AutoSizeTextView descriptionTextView
        , AutoSizeTextView summaryTextView
        , Space footerSpace
        , CustomMaterialButton secondaryButton
        , CustomMaterialButton tertiaryButton
        , Space bottomSpace
        , Space endSpace
    ) {
        // Passes the binding component, root and observable field count to ViewDataBinding before
        // any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one parameter into the field of the same name; the fields are
        // final, so these are their only writes.
        this.topSpace = topSpace;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.labelTextView = labelTextView;
        this.statusIcon = statusIcon;
        this.arrowIcon = arrowIcon;
        this.checkIcon = checkIcon;
        this.infoIcon = infoIcon;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
        this.thirdSpace = thirdSpace;
        this.valueTextView = valueTextView;
        this.unitTextView = unitTextView;
        this.labelValueTextView = labelValueTextView;
        this.hintTextView = hintTextView;
        this.middleSpace = middleSpace;
        this.primaryButton = primaryButton;
        this.bottomLeftSpace = bottomLeftSpace;
        this.bottomRightSpace = bottomRightSpace;
        this.descriptionTextView = descriptionTextView;
        this.summaryTextView = summaryTextView;
        this.footerSpace = footerSpace;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.bottomSpace = bottomSpace;
        this.endSpace = endSpace;
    }

}

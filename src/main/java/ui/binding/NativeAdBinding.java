/*
 * Declares the view references of a native ad layout together with a bindable Google Mobile Ads
 * NativeAd, leaving the setter abstract so a concrete binding decides how ad data reaches the
 * views. It holds both an AdMob NativeAdView and a BaseNativeAdView, plus text, icon, button and
 * spacing views. getNativeAd returns the stored field, which the setter in NativeAdViewBinding
 * assigns before requesting a rebind.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelrevia.ads.base.BaseNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

public abstract class NativeAdBinding extends ViewDataBinding {

    @NonNull
    public final com.melmetro.visionvpn.ui.common.views.AutoSizeTextView attributionTextView;

    @NonNull
    public final com.google.android.gms.ads.nativead.AdChoicesView adChoicesView;

    @NonNull
    public final Space adLeftSpace;

    @NonNull
    public final Space adRightSpace;

    @NonNull
    public final Space adTopSpace;

    @NonNull
    public final NativeAdView admobNativeAdView;

    @NonNull
    public final BaseNativeAdView nativeAdView;

    @NonNull
    public final CustomMaterialButton callToActionButton;

    @NonNull
    public final AutoSizeTextView headlineTextView;

    @NonNull
    public final AppCompatImageView adIconImageView;

    @NonNull
    public final ConstraintLayout nativeAdLayout;

    @NonNull
    public final AutoSizeTextView bodyTextView;

    @NonNull
    public final Barrier topBarrier;

    @Bindable
    protected NativeAd nativeAd;

    /**
     * Views arrive positionally in field order. Several share the AutoSizeTextView or Space type,
     * so mixing up two of them compiles but binds the wrong view.
     */
    protected NativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.melmetro.visionvpn.ui.common.views.AutoSizeTextView attributionTextView
        , com.google.android.gms.ads.nativead.AdChoicesView adChoicesView
        , Space adLeftSpace
        , Space adRightSpace
        , Space adTopSpace
        , NativeAdView admobNativeAdView
        , BaseNativeAdView nativeAdView
        , CustomMaterialButton callToActionButton
        , AutoSizeTextView headlineTextView
        , AppCompatImageView adIconImageView
        , ConstraintLayout nativeAdLayout
        , AutoSizeTextView bodyTextView
        , Barrier topBarrier
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attributionTextView = attributionTextView;
        this.adChoicesView = adChoicesView;
        this.adLeftSpace = adLeftSpace;
        this.adRightSpace = adRightSpace;
        this.adTopSpace = adTopSpace;
        this.admobNativeAdView = admobNativeAdView;
        this.nativeAdView = nativeAdView;
        this.callToActionButton = callToActionButton;
        this.headlineTextView = headlineTextView;
        this.adIconImageView = adIconImageView;
        this.nativeAdLayout = nativeAdLayout;
        this.bodyTextView = bodyTextView;
        this.topBarrier = topBarrier;
    }

    /**
     * Returns the field as it is, so the result is null before the first set and after a setter
     * has stored null.
     */
    @androidx.annotation.Nullable
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public abstract void setNativeAd(@androidx.annotation.Nullable NativeAd nativeAd);

}

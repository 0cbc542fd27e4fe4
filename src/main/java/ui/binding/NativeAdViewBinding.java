/*
 * Concrete binding for the native ad layout: it finds 13 views, stores them through
 * NativeAdBinding, and fills the text views, the call-to-action button and the icon from the
 * current NativeAd. setNativeAd and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and writes to the views when bit
 * 0x1 or 0x2 is set. Bits 0x4 and 0x8 live only inside one executeBindings call, where they decide
 * whether the icon drawable is read.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import app.ui.NativeAdText;
import app.ui.ViewBindings;

public class NativeAdViewBinding extends NativeAdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps layout ids to slots 6 to 12 of the array that mapBindings returns. Slots 0 to 5 are the
     * views found by their binding tags, and the constructor clears those tags afterwards.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        viewIndexes.put(R.id.admobNativeAdView, 6);
        viewIndexes.put(R.id.nativeAdView, 7);
        viewIndexes.put(R.id.adLeftGuideline, 8);
        viewIndexes.put(R.id.adRightGuideline, 9);
        viewIndexes.put(R.id.adAttributionView, 10);
        viewIndexes.put(R.id.adChoicesView, 11);
        viewIndexes.put(R.id.topBarrier, 12);
    }

    /**
     * Starts at -1 (every bit set), but the constructor's invalidateAll replaces it with 0x2, so
     * the first executeBindings performs a full bind.
     */
    private long dirtyFlags = -1L;

    public NativeAdViewBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIndexes));
    }

    private NativeAdViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[10]
            , (com.google.android.gms.ads.nativead.AdChoicesView) bindings[11]
            , (android.widget.Space) bindings[8]
            , (android.widget.Space) bindings[9]
            , (android.widget.Space) bindings[2]
            , (com.google.android.gms.ads.nativead.NativeAdView) bindings[6]
            , (com.pelrevia.ads.base.BaseNativeAdView) bindings[0]
            , (com.melmetro.visionvpn.ui.common.views.CustomMaterialButton) bindings[5]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            );
        this.adTopSpace.setTag(null);
        this.nativeAdView.setTag(null);
        this.callToActionButton.setTag(null);
        this.headlineTextView.setTag(null);
        this.adIconImageView.setTag(null);
        this.bodyTextView.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then schedules the first
        // full bind, so both must come after every field is assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNativeAd(@Nullable com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // The bit is set under the instance lock because executeBindings reads and clears
        // dirtyFlags under the same lock.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns false for any id other than 5, so callers can tell the variable does not belong to
     * this layout. A value of the wrong type for id 5 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setNativeAd((com.google.android.gms.ads.nativead.NativeAd) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them in one locked step means a setNativeAd that arrives
        // while views are being written leaves 0x1 set for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.google.android.gms.ads.nativead.NativeAd.Image nativeAdIcon = null;
        android.graphics.drawable.Drawable nativeAdIconA = null;
        android.graphics.drawable.Drawable nativeAdIconDrawable = null;
        java.lang.String nativeAdCallToAction = null;
        boolean adTextIsEmpty2View8 = false;
        boolean nativeAdIconIsNotNull2View2 = false;
        java.lang.String adText = null;
        java.lang.String nativeAdHeadline = null;
        boolean adTextIsEmpty = false;
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;

        if ((dirtyFlags & 0x3L) != 0) {

                // This runs even when nativeAd is null, so NativeAdText.getAdText receives null in
                // that case.
                adText = NativeAdText.getAdText(getRoot().getContext(), nativeAd);
            if (nativeAd != null) {
                nativeAdCallToAction = nativeAd.getCallToAction();
                nativeAdIcon = nativeAd.getIcon();
                nativeAdHeadline = nativeAd.getHeadline();
            }

            adTextIsEmpty = android.text.TextUtils.isEmpty(adText);
            nativeAdIconIsNotNull2View2 = (nativeAdIcon != null);
            // 0x8 marks that the icon drawable has to be read, 0x4 that it does not
            if((dirtyFlags & 0x3L) != 0) {
                if(nativeAdIconIsNotNull2View2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                adTextIsEmpty2View8 = (adTextIsEmpty) ? (false) : (true);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Example: an ad whose getIcon returns an image sets 0x8, so its drawable is read
                // here. With no icon, 0x4 is set instead, this block is skipped and nativeAdIconA
                // stays null.
                nativeAdIconA = ((nativeAdIcon) != (null)) ? (nativeAdIcon.getDrawable()) : (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                nativeAdIconDrawable = (nativeAdIconIsNotNull2View2) ? (nativeAdIconA) : (null);
        }
        // With nativeAd null, setVisible receives false for adTopSpace and adIconImageView, and
        // the button and body text are set to null. The headline gets whatever getAdText returned
        // for null, and its visibility follows whether that text is empty.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setVisible(this.adTopSpace, nativeAdIconIsNotNull2View2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callToActionButton, nativeAdCallToAction);
            ViewBindings.setVisible(this.headlineTextView, adTextIsEmpty2View8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headlineTextView, adText);
            ViewBindings.setVisible(this.adIconImageView, nativeAdIconIsNotNull2View2);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.adIconImageView, nativeAdIconDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyTextView, nativeAdHeadline);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, including the 0x2 that invalidateAll leaves before
        // the first bind.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced. The full bind reads the
            // current nativeAd anyway, so nothing is skipped.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    //flag mapping
        /* flag 0 (0x1L): nativeAd */
        /* flag 1 (0x2L): all bindings */
        /* flag 2 (0x4L): nativeAdIcon == null */
        /* flag 3 (0x8L): nativeAdIcon != null */
}

/*
 * Pulls the views out of an inflated consent layout and keeps them in step with two inputs: the
 * allowed flag and a ConsentState model. Each setter stores its value, sets one bit in mDirtyFlags
 * under a lock and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed. The container is shown when allowed is false, and
 * the premium status text is shown when the model is premium. The status panel is shown only when
 * allowed is false and the model is not premium.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ConsentState;
import app.ui.ViewBindings;

public class AdConsentViewBinding extends AdConsentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the 15-entry bindings array; slots 0 to 4 are not listed
     * here, and they are exactly the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.statusTextView, 5);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.thirdPartyLayout, 6);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.thirdPartyTextView, 7);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.thirdPartySwitch, 8);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.personalizedAdsLayout, 9);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.personalizedAdsTextView, 10);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.personalizedAdsSwitch, 11);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.premiumIcon, 12);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.getPremiumTextView, 13);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.accessPremiumTextView, 14);
    }
    // views
    private final android.widget.ScrollView scrollView;
    private final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    public AdConsentViewBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the size of the bindings array, one slot per referenced view, so it must grow with
        // any new slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AdConsentViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow AdConsentBinding's parameter order, not slot order, so priceTextView
        // (slot 2) comes after statusTextView (slot 5); a wrong slot throws ClassCastException or
        // silently swaps two views of the same type. The 0 means no observable fields, matching
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.melmetro.visionvpn.ui.common.views.CustomSwitch) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.melmetro.visionvpn.ui.common.views.CustomSwitch) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.premiumStatusTextView.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.statusLayout.setTag(null);
        this.priceTextView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones dirty value with the full-rebind bit 0x4, so the first
        // executeBindings sets every bound view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAllowed(boolean allowed) {
        // Sets bit 0x1 and notifies property id 9, the same id setVariable accepts for allowed,
        // then schedules executeBindings.
        this.allowed = allowed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // binding variable id of allowed
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setModel(ConsentState model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // binding variable id of model
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean allowed = this.allowed;
        ConsentState model = this.model;
        boolean statusLayoutVisible = false;
        boolean notAllowed = false;

        // 0x1: allowed changed, 0x2: model changed, 0x4: full rebind
        if ((dirtyFlags & 0x5L) != 0) {
            notAllowed = !allowed;
        }
        // Any of the three bits forces a fresh read of the model, because both visibility rules
        // below need the premium state even when only allowed changed.
        long modelFlags = dirtyFlags & 0x7L;
        boolean modelIsPremium = false;
        boolean modelIsNotPremium = false;

        if (modelFlags != 0) {
                    // A null model counts as not premium.
                    if (model != null) {
                        modelIsPremium = model.isPremium();
                    }
                    modelIsNotPremium = !modelIsPremium;
                if(modelFlags != 0) {
                    if(modelIsNotPremium) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        // Example: setModel with a non-premium model while allowed is false gives dirtyFlags 0x2,
        // so the 0x5 branch is skipped. Bit 0x10 set above makes notAllowed true here, so
        // statusLayout is shown and premiumStatusTextView is hidden, while containerLayout is left
        // untouched.
        if ((dirtyFlags & 0x10L) != 0) {
                notAllowed = !allowed;
        }

        long statusFlags = 0x7L & dirtyFlags;
        // For a premium model statusLayoutVisible stays false, so the status panel is hidden
        // whatever allowed is.
        if (statusFlags != 0 && modelIsNotPremium) {
            statusLayoutVisible = notAllowed;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindings.setVisible(this.premiumStatusTextView, modelIsPremium);
            ViewBindings.setStatusStyle(this.priceTextView, model);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindings.setVisible(this.containerLayout, notAllowed);
        }
        if (statusFlags != 0) {
            ViewBindings.setVisible(this.statusLayout, statusLayoutVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x4 is part of every mask in executeBindings, so
                // it already covers bits 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            // A null argument throws NullPointerException on unboxing, and a non-Boolean throws
            // ClassCastException.
            setAllowed((boolean) variable);
        } else if (7 == variableId) {
            setModel((ConsentState) variable);
        } else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

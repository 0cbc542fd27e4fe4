/*
 * Maps the inflated layout's views into the fields of PremiumBinding. A static table sends each
 * view id to a slot, and mapBindings fills a 27-entry array from the view tree. The private
 * constructor then casts each slot to its view type and passes them up. No expressions are bound,
 * so mDirtyFlags is the only state. The constructor's invalidateAll sets it to 0x1,
 * executeBindings clears it and hasPendingBindings reports it. setVariable and onFieldChange turn
 * down every input.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a layout with a ScrollView root and no bound variables. It only collects the views
 * and hands them to PremiumBinding.
 */
public class PremiumBindingImpl extends PremiumBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once by the static block below, before any instance exists. mapBindings reads it to
     * place each view it finds in its slot.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot in the bindings array. Slots run 1 to 26, and slot 0 is the
        // root ScrollView.
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.trialTextSpace, 1);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.widthGuideline, 2);
        // Feature rows take consecutive slots: row 1 uses 3, 4, 5, row 2 uses 6, 7, 8 and row 3
        // uses 9, 10, 11. Row 4 has only 12 and 13, because 14 goes to buttonSpace.
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureImageView1, 3);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureTextView1, 4);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureSpace1, 5);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureImageView2, 6);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureTextView2, 7);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureSpace2, 8);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureImageView3, 9);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureTextView3, 10);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureSpace3, 11);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureImageView4, 12);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.featureTextView4, 13);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.buttonSpace, 14);
        // Slots 15, 17 and 20 are the three buttons cast to CustomMaterialButton in the private
        // constructor, so the numbers here must match those casts.
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.shortPeriodButton, 15);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.midButtonSpace, 16);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.longPeriodButton, 17);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.highButtonSpace, 18);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.saveTextViewSpace, 19);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.trialPeriodButton, 20);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.saveTextView, 21);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.restorePurchaseSpace, 22);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.cancelAnytimeTextView, 23);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.dotTextView, 24);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.restorePurchaseTextView, 25);
        sViewsWithIds.put(com.melmetro.visionvpn.R.id.explanationTextView, 26);
    }
    // views
    private final android.widget.ScrollView scrollView;

    public PremiumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 27 is the slot count, 0 through 26. A new id with slot 27 needs this raised, or the slot
        // falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Casting a null slot succeeds in Java, so only a view of the wrong type fails here, not an
     * absent one.
     */
    private PremiumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super constructor's parameter order, not the slot order. That is
        // why slot 14 comes first and slots 1 and 2 come last. Reordering them hands views to the
        // wrong fields or fails the casts.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[14]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[23]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.Space) bindings[5]
            , (android.widget.Space) bindings[8]
            , (android.widget.Space) bindings[11]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[4]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[7]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[10]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[13]
            , (android.widget.Space) bindings[18]
            , (com.melmetro.visionvpn.ui.common.views.CustomMaterialButton) bindings[17]
            , (android.widget.Space) bindings[16]
            , (android.widget.Space) bindings[22]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[25]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[21]
            , (android.widget.Space) bindings[19]
            , (com.melmetro.visionvpn.ui.common.views.CustomMaterialButton) bindings[15]
            , (com.melmetro.visionvpn.ui.common.views.CustomMaterialButton) bindings[20]
            , (android.widget.Space) bindings[1]
            , (android.widget.Space) bindings[2]
            );
        // Slot 0 is the root view. Its layout tag is cleared once it has been mapped.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Links the root view to this binding so it can be looked up later.
        setRootTag(root);
        // Sets the only flag so that the first pass runs and then clears it.
        invalidateAll();
    }

    /**
     * It shares the lock with invalidateAll, so an invalidate that lands after the clear leaves
     * 0x1 set for the next pass.
     */
    @Override
    protected void executeBindings() {
        // this layout has no bound expressions; only the pending state is cleared
        synchronized(this) {
            // Clearing the flag is the whole pass, so hasPendingBindings turns false after the
            // first run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The field starts as all ones. The constructor's call here replaces that with 0x1, the only
     * bit executeBindings has to clear.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this layout uses, so assigning is enough.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writers, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variables, so every id is reported as not set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No fields are observed, so a field change never leads to a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Holds the consent screen's views without binding any data to them. The constructor maps the
 * inflated tree into 11 slots, hands slots 1 to 10 to the base class as typed fields, clears the
 * root tag and calls invalidateAll(). The dirty flag only records that a pass is pending.
 * executeBindings() clears it, and no call changes any view.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

/**
 * Binding for the consent screen layout.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class ConsentBindingImpl extends ConsentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Ids fill slots 1 to 10. Slot 0, the root, is found through its binding tag.
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.consentIconSpace, 1);
        sViewsWithIds.put(R.id.consentIcon, 2);
        sViewsWithIds.put(R.id.titleSpace, 3);
        sViewsWithIds.put(R.id.appTitleTextView, 4);
        sViewsWithIds.put(R.id.appDescTextView, 5);
        sViewsWithIds.put(R.id.privacyPolicyTextView, 6);
        sViewsWithIds.put(R.id.privacyPolicySpace, 7);
        sViewsWithIds.put(R.id.acceptButton, 8);
        sViewsWithIds.put(R.id.buttonProgressBar, 9);
        sViewsWithIds.put(R.id.agreeButtonSpace, 10);
    }

    private final ConstraintLayout rootLayout;
    // Starts at -1, so a pass is reported as pending from construction until the first
    // executeBindings().
    private long dirtyFlags = -1;

    public ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root plus ten id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // No views are bound. Clearing the flags is the whole pass, and hasPendingBindings() returns false until
        // invalidateAll() runs again.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the base constructor's order, not slot order: acceptButton in slot 8
        // comes first and appTitleTextView in slot 4 comes fourth. Spaces and AutoSizeTextViews
        // share types, so a swapped index would still compile.
        super(bindingComponent, root, 0,
                (CustomMaterialButton) bindings[8],
                (Space) bindings[10],
                (AutoSizeTextView) bindings[5],
                (AutoSizeTextView) bindings[4],
                (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[9],
                (AppCompatImageView) bindings[2],
                (Space) bindings[1],
                (Space) bindings[7],
                (AutoSizeTextView) bindings[6],
                (Space) bindings[3]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root carries a binding tag to clear. The other views were found by id.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets 0x1 so that hasPendingBindings() stays true until the first pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

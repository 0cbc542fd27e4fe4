/*
 * Binds the about screen layout. The constructor maps the inflated view tree into a 12-slot array,
 * passes slots 2 to 11 and slot 1 to the base class as typed view fields, clears the binding tags,
 * tags the root and calls invalidateAll(). invalidateAll() sets dirty bit 0x1 and requests a
 * rebind. executeBindings() later takes and clears the flags under the object lock and, when 0x1
 * was set, writes a fixed string into buildTextView. No variables or observable fields are
 * accepted, so setVariable and onFieldChange always return false.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding for the about screen layout.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class AboutBindingImpl extends AboutBinding {

    private static final IncludedLayouts sIncludes = null;
    // Maps layout ids to slots 2 to 11 only. Slot 0 (the root) and slot 1 (buildTextView) are not
    // in this map and are found through their binding tags, which the constructor then clears.
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topSpace, 2);
        sViewsWithIds.put(R.id.appIconImageView, 3);
        sViewsWithIds.put(R.id.versionSpace, 4);
        sViewsWithIds.put(R.id.versionTextView, 5);
        sViewsWithIds.put(R.id.privacyPolicySpace, 6);
        sViewsWithIds.put(R.id.privacyPolicyButton, 7);
        sViewsWithIds.put(R.id.termsOfUseSpace, 8);
        sViewsWithIds.put(R.id.termsOfUseButton, 9);
        sViewsWithIds.put(R.id.openSourceLicensesSpace, 10);
        sViewsWithIds.put(R.id.openSourceLicensesButton, 11);
    }

    private final ConstraintLayout rootLayout;
    // Starts with every bit set, so hasPendingBindings() is true even before the constructor's
    // invalidateAll() narrows the value to 0x1.
    private long dirtyFlags = -1;

    public AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the slot count: index 0 is the root, 1 is buildTextView and 2 to 11 are the
        // id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Reading and zeroing under one lock means an invalidateAll() that runs at the same time
        // either lands before the read and is handled in this pass, or lands after the reset and
        // leaves a new pending pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        // buildTextView shows a fixed build string.
        if ((dirty & 0x1L) != 0) {
            // Bit 0x1 comes only from invalidateAll(). With no setter, this literal is written again on each
            // invalidateAll() call and nothing else changes it.
            TextViewBindingAdapter.setText(this.buildTextView, "1023r");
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

    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Several Space
        // and MaterialButton slots share a type, so a swapped index still compiles and puts a view
        // in the wrong field.
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[3],
                (com.google.android.material.button.MaterialButton) bindings[11],
                (Space) bindings[10],
                (com.google.android.material.button.MaterialButton) bindings[7],
                (Space) bindings[6],
                (com.google.android.material.button.MaterialButton) bindings[9],
                (Space) bindings[8],
                (Space) bindings[2],
                (Space) bindings[4],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[1]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.buildTextView.setTag(null);

        setRootTag(root);
        // Comes last, after every field is assigned, so the first pass can write buildTextView.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a layout whose root is a single Space view.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class SpacerBindingImpl extends PlainBindingBase {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final Space spacer;
    // Starts with every bit set. The constructor's call to invalidateAll() replaces it with 0x1, and hasPendingBindings()
    // reports true until executeBindings() sets it back to 0.
    private long dirtyFlags = -1;

    public SpacerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 1 matches the only index, bindings[0], that the private constructor reads.
        // There are no includes and no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Nothing is bound, so there is no view state to update.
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

    private SpacerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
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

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

    private static final i_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final Space spacer;
    // Starts with every bit set. The constructor's call to r() replaces it with 0x1, and p()
    // reports true until h() sets it back to 0.
    private long dirtyFlags = -1;

    public SpacerBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        // The count 1 matches the only index, bindings[0], that the private constructor reads.
        // There are no includes and no id map.
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }

    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Nothing is bound, so there is no view state to update.
    }

    @Override
    public boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void r() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        x();
    }

    private SpacerBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        A(root);
        r();
    }
}

/*
 * Maps the inflated layout into its root ConstraintLayout and the text view, then pushes the int
 * value into that view through ViewBindings.setTextResOrEmpty. setValue and invalidateAll set bits
 * in dirtyFlags under the object's lock and then request a rebind. executeBindings takes and
 * clears those bits in one locked step, and hasPendingBindings reports any bit still set.
 * setVariable accepts only id 2, and it routes to setValue.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewBindings;

/**
 * Binding for a layout with a single text view driven by an int value.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class ListTitleBindingImpl extends ListTitleBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;
    // Bit 0x1 is set by setValue and bit 0x2 by invalidateAll(). executeBindings() writes the text when either is set.
    private long dirtyFlags = -1;

    public ListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 2 covers bindings[0], the root, and bindings[1], the text view. There is no id
        // map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                sIncludes, sViewsWithIds));
    }

    /** @see ListTitleBinding#setValue(int) */
    @Override
    public void setValue(int value) {
        this.value = value;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 2 is the same id setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        int v;
        synchronized (this) {
            // Taking and clearing in one locked step means a setValue that lands after this block
            // sets 0x1 again for the next pass rather than being lost.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        // Read on every pass but only used under the mask below.
        v = this.value;
        // For example, after setValue(5) dirty is 0x1, 0x1 & 0x3 is nonzero, so the view gets 5.
        // With nothing set, dirty is 0 and the view is left alone.
        if ((dirty & 0x3L) != 0) {
            // The initial 0 is passed through as well. What it shows is up to setTextResOrEmpty.
            ViewBindings.setTextResOrEmpty(this.textView, v);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private ListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Replaces the field's initial -1 with 0x2, which still passes the 0x3 mask, so the first
        // pass writes the text even if setValue is never called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // A null variable fails the unboxing with a NullPointerException.
            setValue((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

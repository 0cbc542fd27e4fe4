/*
 * Concrete binding for the second drawer header. The constructor maps the root, the app icon and
 * the version text into a 3-slot array, passes the two views to the base class, clears the root
 * tag and calls invalidateAll(). Nothing is bound, so the dirty flag only tracks whether a pass is
 * pending, and executeBindings() resets it.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

@SuppressWarnings({"deprecation", "ALL"})
public class NavDrawerHeader2BindingImpl extends NavDrawerHeader2Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Ids fill slots 1 and 2. Slot 0, the root, is found through its binding tag.
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appIconImageView, 1);
        sViewsWithIds.put(R.id.versionTextView, 2);
    }
    private final LinearLayout rootLayout;
    // Starts with all bits set, so a pass counts as pending from construction.
    private long dirtyFlags = -1;

    public NavDrawerHeader2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root, appIconImageView and versionTextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all this pass does, and it makes hasPendingBindings() return false until invalidateAll() runs
        // again.
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Static binding: no dynamic state.
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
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

    private NavDrawerHeader2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 1 and 2 must match sViewsWithIds. If the layout's view types change, these casts
        // throw at construction.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x1 as the last step, so a first pass is pending once the object is built.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

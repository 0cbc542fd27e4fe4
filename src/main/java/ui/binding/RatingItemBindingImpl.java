/*
 * Concrete binding for a rating item. The constructor maps the root, title, description and rating
 * view into 4 slots, passes the three views to RatingBindingBase, clears the root tag and calls
 * invalidateAll(). Nothing is bound to these views, so executeBindings() only clears the pending
 * flag, and hasPendingBindings() reports whether that has happened since the last invalidateAll().
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.ui.common.views.CustomRatingView;

@SuppressWarnings({"deprecation", "ALL"})
public class RatingItemBindingImpl extends RatingBindingBase {

    private static final IncludedLayouts sIncludes = null;
    // Ids fill slots 1 to 3. Slot 0, the root, is found through its binding tag.
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.descTextView, 2);
        sViewsWithIds.put(R.id.simpleRatingBar, 3);
    }
    private final FrameLayout rootLayout;
    // Starts at -1, so a pass counts as pending from construction.
    private long dirtyFlags = -1;

    public RatingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Static binding: no view state to update.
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

    private RatingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go title, rating view, then description, the base's field order. Both text
        // views share a type, so swapping them would still compile.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (CustomRatingView) bindings[3],
                (AppCompatTextView) bindings[2]);
        // The root must be a FrameLayout in the layout, or this cast throws at construction.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last and sets 0x1, so hasPendingBindings() is true until the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

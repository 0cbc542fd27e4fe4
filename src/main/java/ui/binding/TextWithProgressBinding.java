/*
 * Concrete binding for a layout with a scroll view, a text view and a progress bar, switching
 * between them according to whether the bound text is empty. setText and invalidateAll mark
 * dirtyFlags and request a rebind. executeBindings then snapshots and clears the flags under the
 * lock, and sets visibility and text when bit 0x1 or 0x2 is set.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewBindings;

public class TextWithProgressBinding extends SingleTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Null because every view is reached by its binding tag. mapBindings fills all four slots, 0
     * to 3, that way, and the constructor clears each tag.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = null;

    /**
     * These three views are kept private, so only textView is exposed through SingleTextBinding.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.ScrollView scrollView;
    private final android.widget.ProgressBar progressBar;
    private long dirtyFlags = -1L;

    public TextWithProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexes));
    }

    private TextWithProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 10 is the same id that setVariable accepts for text.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean tIsEmpty = false;
        boolean visibleTIsEmpty2View34 = false;
        boolean tIsEmpty2 = false;
        boolean visibleTIsEmpty2View3 = false;
        final java.lang.String t = this.text;

        // Example: null or "" makes isEmpty true, so scrollView and textView receive false and
        // progressBar receives true; "Done" gives the reverse.
        if ((dirtyFlags & 0x3L) != 0) {

                // the progress bar is shown until there is text
                tIsEmpty = android.text.TextUtils.isEmpty(t);
                tIsEmpty2 = !tIsEmpty;
                visibleTIsEmpty2View34 = (tIsEmpty) ? (true) : (false);
                visibleTIsEmpty2View3 = (!tIsEmpty);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setVisible(this.scrollView, tIsEmpty2);
            ViewBindings.setVisible(this.progressBar, visibleTIsEmpty2View34);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, t);
            ViewBindings.setVisible(this.textView, visibleTIsEmpty2View3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // A full rebind reads this.text directly, so overwriting a pending 0x1 loses nothing.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    //flag mapping
        /* flag 0 (0x1L): text */
        /* flag 1 (0x2L): all bindings */

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 10 returns false. A non-String value for id 10 fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (10 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are tracked (the local field count is 0), so there is never a field
     * change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

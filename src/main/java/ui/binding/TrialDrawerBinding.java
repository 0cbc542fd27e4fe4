/*
 * Concrete binding for a navigation drawer header that shows a title, an arrow and a trial card
 * according to a DrawerState. It finds ten views, hands nine of them to NavDrawerHeaderBinding and
 * keeps the root CoordinatorLayout itself. setViewModel and invalidateAll set dirtyFlags and
 * request a rebind. executeBindings then snapshots and clears the flags under the lock and, when
 * bit 0x1 or 0x2 is set, reads the title resource, the icon resource and the trial-card flag and
 * applies them.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import core.DrawerState;
import app.ui.ViewBindings;

public class TrialDrawerBinding extends NavDrawerHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Ids fill slots 4 to 9. Slots 0 to 3 are found by binding tag, and the constructor clears the
     * tags of the root, arrow, title and scale layout views.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        viewIndexes.put(R.id.navDrawerCloseImageView, 4);
        viewIndexes.put(R.id.trialLeftGuideline, 5);
        viewIndexes.put(R.id.trialRightGuideline, 6);
        viewIndexes.put(R.id.trialCrownIcon, 7);
        viewIndexes.put(R.id.trialContainerTextSpace, 8);
        viewIndexes.put(R.id.trialTextView, 9);
    }

    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    public TrialDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexes));
    }

    private TrialDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout) bindings[3]
            , (android.widget.Space) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.Space) bindings[5]
            , (android.widget.Space) bindings[6]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[9]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.arrowImageView.setTag(null);
        this.titleTextView.setTag(null);
        this.scaleLayout.setTag(null);
        // setRootTag and invalidateAll must follow the assignments, since the full bind they
        // schedule reads the inherited view fields.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DrawerState viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults apply when viewModel is null: the title and icon resources stay 0 and the
        // trial flag stays false.
        int titleValue = 0;
        boolean proVisibleViewModelBox2View35 = false;
        int viewModelIconRes = 0;
        boolean viewModelBProVisible = false;
        boolean proVisibleViewModelBox2View38 = false;
        final DrawerState viewModel = this.viewModel;

        // Example: a null viewModel gives an icon resource of 0, so the arrow's setVisible gets
        // false, and titleValue 0 is passed to setTextResOrEmpty. The false trial flag is
        // inverted, so scaleLayout's setVisible gets true.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                titleValue = viewModel.getTitleRes();
                viewModelIconRes = viewModel.getIconRes();
                viewModelBProVisible = viewModel.isTrialCardHidden();
            }

            // the arrow is shown only when an icon is set
            proVisibleViewModelBox2View35 = viewModelIconRes != 0;
            // scaleLayout's visibility receives the negation of isTrialCardHidden().
            proVisibleViewModelBox2View38 = !viewModelBProVisible;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setVisible(this.arrowImageView, proVisibleViewModelBox2View35);
            ViewBindings.setTextResOrEmpty(this.titleTextView, titleValue);
            ViewBindings.setVisible(this.scaleLayout, proVisibleViewModelBox2View38);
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
            // Assigning 0x2 discards a pending 0x1, which causes no loss because a full bind reads
            // this.viewModel afresh.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    //flag mapping
        /* flag 0 (0x1L): viewModel */
        /* flag 1 (0x2L): all bindings */

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 7 return false. A value for 7 that is not a DrawerState fails at the
        // cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setViewModel((DrawerState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * With no observed fields, changes inside DrawerState do not trigger a rebind here; only
     * setViewModel or invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

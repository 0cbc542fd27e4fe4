/*
 * Drives the disclosure screen from one busy flag and one subtitle resource id read from a
 * ConsentState. setViewModel marks bit 0x1 and invalidateAll sets 0x2. executeBindings takes and
 * clears those bits under the lock and reads isLoading and getSubtitleResId once. In a single pass
 * it then writes the button's enabled state, the message text and visibility, the progress
 * indicator and the scroll view. When busy is false, all four of those are reversed.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import app.consent.ConsentState;
import app.ui.ViewBindings;

/**
 * Binds a ConsentState to the disclosure screen. While busy, the button is disabled and the loading
 * message and progress indicator are shown.
 */
public class DisclosureBindingImpl extends DisclosureBinding  {

    /**
     * There are no included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        // Views without binding expressions take slots 5 to 9. Slots 0 to 4 are the tagged views
        // whose tags are cleared below.
        viewIndexes.put(R.id.titleTextView, 5);
        viewIndexes.put(R.id.disclosureTextView, 6);
        viewIndexes.put(R.id.scrollBackground, 7);
        viewIndexes.put(R.id.arrowAnimationView, 8);
        viewIndexes.put(R.id.agreeButtonSpace, 9);
    }

    /**
     * Slot 0, the layout root. It is kept here only to clear its tag and is not exposed through
     * DisclosureBinding.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * All bits start set, so the first bind covers everything.
     */
    private long dirtyFlags = -1L;

    /**
     * root must be the inflated disclosure layout, because each slot is cast to a fixed view type.
     */
    public DisclosureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots are needed, because the highest index used is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexes));
    }

    private DisclosureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // View ids and field names differ. The view with id titleTextView sits in slot 5 and
        // becomes footerTextView, and disclosureTextView in slot 6 becomes titleTextView.
        super(bindingComponent, root, 0
            , (com.melmetro.visionvpn.ui.common.views.CustomMaterialButton) bindings[2]
            , (android.widget.Space) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3]
            , (android.view.View) bindings[7]
            , (com.melmetro.visionvpn.ui.common.views.MaxWidthScrollView) bindings[1]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[5]
            );
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageTextView.setTag(null);
        this.progressIndicator.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Until setViewModel runs, the first pass binds a null model, so the button starts enabled
        // and the message and indicator start hidden.
        invalidateAll();
    }

    @Override
    public void setViewModel(ConsentState viewModel) {
        // The model is stored before the bit is set under the lock, so a pass that sees 0x1 reads
        // this model. No property-change notification is sent.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Only schedules the pass. The views change in executeBindings.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a concurrent setViewModel
            // marks new bits rather than being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults reach the views only for a null model. A snapshot of 0 skips both blocks
        // and leaves the views untouched.
        boolean viewModelBBusy = false;
        boolean viewModelBBusy1 = false;
        boolean visibleViewModelBusy2View361 = false;
        int viewModelLoadingMessage = 0;
        boolean visibleViewModelBusy2View36 = false;
        final ConsentState viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model counts as not busy with message 0. The button is enabled, the
            // message and progress indicator are hidden and the scroll view stays shown.
            if (viewModel != null) {
                viewModelLoadingMessage = viewModel.getSubtitleResId();
                // Example: isLoading true makes viewModelBBusy1 true, so both visibility values
                // are true and viewModelBBusy is false. The button is disabled, the message and
                // indicator are shown, and the scroll view gets true.
                viewModelBBusy1 = viewModel.isLoading();
            }

            // Both values equal the busy flag. The first drives the scroll view and the second
            // drives the message and the progress indicator.
            visibleViewModelBusy2View361 = (viewModelBBusy1) ? (true) : (false);
            visibleViewModelBusy2View36 = (viewModelBBusy1) ? (true) : (false);
            // the button is enabled only while not busy
            viewModelBBusy = !viewModelBBusy1;
        }
        // This block uses the same mask as the one above, so the values written here are always
        // the ones just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setEnabled(viewModelBBusy);
            // The message and the progress indicator always share one visibility value.
            ViewBindings.setVisible(this.messageTextView, visibleViewModelBusy2View36);
            // The text is set from the resource id even while the view is hidden, so it is current
            // when busy turns on.
            ViewBindings.setTextResOrEmpty(this.messageTextView, viewModelLoadingMessage);
            ViewBindings.setVisible(this.progressIndicator, visibleViewModelBusy2View36);
            // The scroll view is passed to setInvisible with the busy flag, so it is the
            // counterpart of the progress indicator.
            ViewBindings.setInvisible(this.scrollView, visibleViewModelBusy2View361);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Every binding tests 0x3, so setting only the all-bindings bit forces a full rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    //flag mapping
        /* flag 0 (0x1L): viewModel */
        /* flag 1 (0x2L): all bindings */

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so the model is set only by calling setViewModel directly.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed local fields, so no field change is handled.
        return false;
    }
}

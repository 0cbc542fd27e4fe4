/*
 * Binds an AfterConnectUiState to the after-connect views. setViewModel and invalidateAll set bits
 * in dirtyFlags and request a rebind. executeBindings later takes the bits, reads the state once
 * and writes visibility, the icon and the texts. The included trial card is a nested binding kept
 * in step with this one: invalidateAll forwards to it, hasPendingBindings asks it, and every pass
 * runs its bindings. The static tables tell mapBindings which slot of an eight-entry array each
 * view fills, and the private constructor casts those slots into the base fields.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import app.ui.UiText;
import app.ui.ViewBindings;
import androidx.databinding.adapters.TextViewBindingAdapter;
import uistate.AfterConnectUiState;

/**
 * Binding for the after-connect free trial layout, which includes the
 * free trial card layout.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class AfterConnectBindingImpl extends AfterConnectBinding {

    // Both tables are built once in the static block and read only by mapBindings in the public
    // constructor.
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array size 8 matches the count passed in the public constructor. The 5 below matches
        // bindings[5], which is cast to TrialBannerBindingBase.
        sIncludes = new IncludedLayouts(8);
        // Index 0, the root, holds the include; the name and R.layout.item_free_trial_card
        // identify the included layout.
        sIncludes.setIncludes(0, new String[]{"item_free_trial_card"}, new int[]{5},
                new int[]{R.layout.item_free_trial_card});
        sViewsWithIds = new SparseIntArray();
        // closeImageView fills leftImageView at index 6, and trialSpace is index 7.
        sViewsWithIds.put(R.id.closeImageView, 6);
        sViewsWithIds.put(R.id.trialSpace, 7);
    }

    // The layout root from bindings[0]; it is used only to clear its tag in the constructor.
    private final ConstraintLayout rootLayout2;
    // Bit 0x2 is set by setViewModel and bit 0x4 by invalidateAll(). executeBindings() tests both with the mask 0x6.
    private long dirtyFlags = -1;

    public AfterConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    /** @see AfterConnectBinding#setViewModel(AfterConnectUiState) */
    @Override
    public void setViewModel(AfterConnectUiState uiState) {
        // Written outside the lock; executeBindings reads it once into a local.
        this.viewModel = uiState;
        synchronized (this) {
            // OR keeps a pending 0x4, so an early setViewModel does not cancel the first full
            // pass.
            dirtyFlags |= 0x2L;
        }
        // 2 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        boolean rootVisible = false;
        // Holds getStateIcon(), which is written to rightImageView.
        int cardViewData = 0;
        int subtitleText = 0;
        CharSequence titleText = null;
        boolean trialCardVisible = false;
        // Takes and clears the flags in one locked step, so a setViewModel call arriving during
        // this pass sets a fresh bit for a later pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        // A single read keeps the whole pass on one state, even if setViewModel runs meanwhile.
        AfterConnectUiState vm = viewModel;
        // 0x6 = 0x2 | 0x4. For example, dirty 0x2 gives 0x2 & 0x6 = 0x2, so the state is read;
        // dirty 0 skips the block.
        if ((dirty & 0x6L) != 0) {
            View cardView = null;
            // Defaults apply when vm is null: root hidden, trial card visible, title null, icon
            // and subtitle 0.
            boolean dismissed = false;
            if (vm != null) {
                cardViewData = vm.getStateIcon();
                cardView = vm.getView();
                subtitleText = vm.getTitle();
                UiText titleUiText = vm.getDescription();
                dismissed = vm.getHasFullAccess();
                if (titleUiText != null) {
                    titleText = titleUiText.resolve(getRoot().getContext());
                }
            }
            // Only whether a card view exists matters; the view itself is not used.
            rootVisible = cardView != null;
            // hasFullAccess true gives trialCardVisible false, which hides the card.
            trialCardVisible = !dismissed;
        }
        // The same test guards the writes, so a pass with neither bit set leaves the views alone
        // instead of writing the defaults.
        if ((dirty & 0x6L) != 0) {
            ViewBindings.setVisible(this.rootLayout, rootVisible);
            ViewBindings.setImageRes(this.rightImageView, cardViewData);
            TextViewBindingAdapter.setText(this.titleTextView, titleText);
            // Visibility is set on the card's root view, because trialCard is a binding, not a
            // view.
            ViewBindings.setVisible(this.trialCard.getRoot(), trialCardVisible);
            ViewBindings.setTextResOrEmpty(this.subtitleTextView, subtitleText);
        }
        // Runs on every pass, outside the mask checks.
        ViewDataBinding.executeBindingsOn(this.trialCard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the nested card also counts as pending here.
        if (trialCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them: a pending 0x2, or the initial -1 during
            // construction, becomes 0x4, which still passes the 0x6 test.
            dirtyFlags = 0x4L;
        }
        // Forwards to the card too, so both bindings start with their flags set.
        trialCard.invalidateAll();
        requestRebind();
    }

    // Slots: 0 is the root ConstraintLayout, 1 rightImageView, 2 subtitleTextView, 3
    // titleTextView, 4 rootLayout, 5 the card binding, 6 leftImageView and 7 trialSpace. A slot
    // holding another type throws ClassCastException in these casts. The 1 is ViewDataBinding's
    // local field count.
    private AfterConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (FrameLayout) bindings[4],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[3],
                (TrialBannerBindingBase) bindings[5],
                (AppCompatTextView) bindings[2],
                (Space) bindings[7]);
        // Clears the tags on the bound views; leftImageView and trialSpace, which are mapped by
        // id, are not touched.
        this.rootLayout.setTag(null);
        this.rightImageView.setTag(null);
        this.titleTextView.setTag(null);
        // Links the card to this binding, so a rebind that the card requests runs through this
        // one.
        setContainedBinding(this.trialCard);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.subtitleTextView.setTag(null);
        // Tags root with this binding so that the binding can later be looked up from the view.
        setRootTag(root);
        // Must come last: it calls trialCard.invalidateAll(), so trialCard must already be set by the super
        // call.
        invalidateAll();
    }

    // Only id 2 is accepted, and its value is cast to AfterConnectUiState. A value of another type
    // throws ClassCastException, and any other id returns false without changing anything.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((AfterConnectUiState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Returns false for every field, so no observed field change marks this binding dirty.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

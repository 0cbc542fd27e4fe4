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
import adapters.TextBindingAdapter;
import afterconnect.AfterConnectUiState;

/**
 * Binding for the after-connect free trial layout, which includes the
 * free trial card layout.
 */
@SuppressWarnings({"deprecation", "ALL"})
public class FreeTrialBindingImpl extends FreeTrialBindingBase {

    private static final i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array size 8 matches the count passed in the public constructor. The 5 below matches
        // bindings[5], which is cast to TrialBannerBindingBase.
        sIncludes = new i_2(8);
        sIncludes.a(0, new String[]{"item_free_trial_card"}, new int[]{5},
                new int[]{R.layout.item_free_trial_card});
        sViewsWithIds = new SparseIntArray();
        // closeImageView fills leftImageView at index 6, and trialSpace is index 7.
        sViewsWithIds.put(R.id.closeImageView, 6);
        sViewsWithIds.put(R.id.trialSpace, 7);
    }

    private final ConstraintLayout rootLayout2;
    // Bit 0x2 is set by setViewModel and bit 0x4 by r(). h() tests both with the mask 0x6.
    private long dirtyFlags = -1;

    public FreeTrialBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    /** @see FreeTrialBindingBase#setViewModel(AfterConnectUiState) */
    @Override
    public void setViewModel(AfterConnectUiState uiState) {
        this.viewModel = uiState;
        synchronized (this) {
            // OR keeps a pending 0x4, so an early setViewModel does not cancel the first full
            // pass.
            dirtyFlags |= 0x2L;
        }
        a(2);
        super.x();
    }

    @Override
    protected void h() {
        long dirty;
        boolean rootVisible = false;
        // Holds getIconRes(), which is written to rightImageView.
        int cardViewData = 0;
        int subtitleText = 0;
        CharSequence titleText = null;
        boolean trialCardVisible = false;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        AfterConnectUiState vm = viewModel;
        if ((dirty & 0x6L) != 0) {
            View cardView = null;
            // Defaults apply when vm is null: root hidden, trial card visible, title null, icon
            // and subtitle 0.
            boolean dismissed = false;
            if (vm != null) {
                cardViewData = vm.getIconRes();
                cardView = vm.getCardView();
                subtitleText = vm.getSubtitleRes();
                UiText titleUiText = vm.getTitleText();
                dismissed = vm.isDismissed();
                if (titleUiText != null) {
                    titleText = titleUiText.resolve(o().getContext());
                }
            }
            // Only whether a card view exists matters; the view itself is not used.
            rootVisible = cardView != null;
            trialCardVisible = !dismissed;
        }
        if ((dirty & 0x6L) != 0) {
            ViewBindings.setVisible(this.rootLayout, rootVisible);
            ViewBindings.setImageRes(this.rightImageView, cardViewData);
            TextBindingAdapter.setText(this.titleTextView, titleText);
            ViewBindings.setVisible(this.trialCard.o(), trialCardVisible);
            ViewBindings.setTextResOrEmpty(this.subtitleTextView, subtitleText);
        }
        // Runs on every pass, outside the mask checks.
        ViewDataBinding.j(this.trialCard);
    }

    @Override
    public boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the nested card also counts as pending here.
        if (trialCard.p()) {
            return true;
        }
        return false;
    }

    @Override
    public void r() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Forwards to the card too, so both bindings start with their flags set.
        trialCard.r();
        x();
    }

    private FreeTrialBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (FrameLayout) bindings[4],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[3],
                (TrialBannerBindingBase) bindings[5],
                (AppCompatTextView) bindings[2],
                (Space) bindings[7]);
        this.rootLayout.setTag(null);
        this.rightImageView.setTag(null);
        this.titleTextView.setTag(null);
        z(this.trialCard);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.subtitleTextView.setTag(null);
        A(root);
        // Must come last: it calls trialCard.r(), so trialCard must already be set by the super
        // call.
        r();
    }
}

/*
 * Connects the connect screen's view tree to a RemoteServer. mapBindings fills 24 slots, and the
 * typed views from those slots go to ConnectBinding. setServer and setVariable mark bit 0x1,
 * invalidateAll sets 0x2, and each of them requests a rebind. executeBindings takes and clears
 * those bits under the object's lock. If any bit was set, it passes the same server to the
 * location icon and the location text through ViewBindings. The other views are exposed as fields
 * only and are never written here.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;
import com.melmetro.visionvpn.data.model.RemoteServer;

import app.ui.ViewBindings;

/**
 * Binds the selected RemoteServer to the location icon and location text on the connect screen.
 */
public class ConnectBindingImpl extends ConnectBinding  {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Tells mapBindings which slot receives each view that is found only by its id.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        // Views without binding expressions take slots 3 to 23. Slots 0 to 2 are the root
        // MotionLayout, the location icon and the location text.
        viewIndexes.put(R.id.topSpace, 3);
        viewIndexes.put(R.id.locationLayout, 4);
        viewIndexes.put(R.id.locationLeftGuideline, 5);
        viewIndexes.put(R.id.locationRightGuideline, 6);
        viewIndexes.put(R.id.locationTextSpace, 7);
        viewIndexes.put(R.id.connectButton, 8);
        viewIndexes.put(R.id.connectIcon, 9);
        viewIndexes.put(R.id.connectingIcon, 10);
        viewIndexes.put(R.id.startIcon, 11);
        viewIndexes.put(R.id.connectingAnimationView, 12);
        viewIndexes.put(R.id.statusSpace, 13);
        viewIndexes.put(R.id.statusTextView, 14);
        viewIndexes.put(R.id.timerSpace, 15);
        viewIndexes.put(R.id.timerTextView, 16);
        viewIndexes.put(R.id.trialCard, 17);
        viewIndexes.put(R.id.trialLeftGuideline, 18);
        viewIndexes.put(R.id.trialRightGuideline, 19);
        viewIndexes.put(R.id.trialCrownIcon, 20);
        viewIndexes.put(R.id.trialContainerTextSpace, 21);
        viewIndexes.put(R.id.trialTextView, 22);
        viewIndexes.put(R.id.bottomSpace, 23);
    }

    /**
     * Read and written only under this object's lock. The constructor calls invalidateAll, which
     * replaces the all-ones start value with 0x2, so afterwards only 0x1 and 0x2 ever appear.
     */
    private long dirtyFlags = -1L;

    /**
     * root must be the inflated connect layout, because every slot is cast to a fixed view type
     * and a mismatch throws ClassCastException.
     */
    public ConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots are needed, because the highest index used is 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIndexes));
    }

    private ConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow ConnectBinding's parameter order, so the slots jump around. For
        // example, bottomSpace comes from slot 23 and mainLayout from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.Space) bindings[5]
            , (android.widget.Space) bindings[6]
            , (android.widget.Space) bindings[7]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[2]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (com.melmetro.visionvpn.ui.common.views.ResourceAwareImageView) bindings[11]
            , (android.widget.Space) bindings[13]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[14]
            , (android.widget.Space) bindings[15]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[16]
            , (android.widget.Space) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.Space) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.widget.Space) bindings[18]
            , (android.widget.Space) bindings[19]
            , (com.melmetro.visionvpn.ui.common.views.AutoSizeTextView) bindings[22]
            );
        // Only these three views carry binding tags, because only they are bound or are the root.
        this.locationIconImageView.setTag(null);
        this.locationTextView.setTag(null);
        this.mainLayout.setTag(null);
        // Registers this binding on the root view before the first pass is scheduled.
        setRootTag(root);
        // If setServer is not called before the first pass, that pass binds both views to a null
        // server.
        invalidateAll();
    }

    @Override
    public void setServer(@Nullable RemoteServer server) {
        // The field is assigned before the bit is set, so a pass that sees 0x1 under the lock
        // reads this server or a later one.
        this.server = server;
        synchronized(this) {
            // OR keeps a pending all-bindings bit, so a full rebind that was already requested is
            // not narrowed.
            dirtyFlags |= 0x1L;
        }
        // 8 is the property id reported for server, and listeners depend on it.
        notifyPropertyChanged(8);
        // Only schedules a pass. The views change later in executeBindings, not during this call.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear use the same lock as the setters, so a bit set while the views
        // update survives for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once per pass. A null server is passed as it is to both ViewBindings calls.
        final com.melmetro.visionvpn.data.model.RemoteServer server = this.server;

        // A snapshot of 0x1, 0x2 or 0x3 runs the branch. A snapshot of 0 leaves both views
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            // Icon and name always update together from the same server snapshot.
            ViewBindings.setServerImage(this.locationIconImageView, server);
            ViewBindings.setServerName(this.locationTextView, server);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the constructor's invalidateAll until a pass clears the bits.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // This replaces the flags instead of ORing into them, so a pending 0x1 is dropped. Nothing
        // is lost, since both views rebind from the current field.
        synchronized(this) {
            // Every binding tests 0x3, so 0x2 alone is enough to force a full rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    //flag mapping
        /* flag 0 (0x1L): server */
        /* flag 1 (0x2L): all bindings */

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is accepted, the same id setServer reports. Any other id returns false and
        // changes nothing, and a value for 8 that is not a RemoteServer fails the cast.
        boolean variableSet = true;
        if (8 == variableId) {
            setServer((com.melmetro.visionvpn.data.model.RemoteServer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed local fields, so there is never a field change to
        // handle.
        return false;
    }
}

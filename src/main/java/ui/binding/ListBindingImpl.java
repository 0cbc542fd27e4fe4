/*
 * Sets the visibility of a list screen's progress icon, message, progress indicator and list from
 * a VpnStatus. setViewModel and invalidateAll mark bits 0x1 and 0x2. executeBindings snapshots
 * those bits and reads hasErrorMessage, isConnected and isLoading once. It then adds a branch bit
 * for each outcome to its local copy and uses those bits to decide whether to read getErrorType
 * and how to combine the results. All view writes happen together, only when 0x1 or 0x2 was
 * pending.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

import vpn.state.VpnStatus;
import app.ui.ViewBindings;

public class ListBindingImpl extends ListBinding {

    /**
     * There are no included layouts, so no nested bindings are created.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 5 is found by id. Slots 0 to 4 come from the layout's binding tags, which is
        // why six slots are mapped.
        sViewsWithIds.put(R.id.progressContainer, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 3. It is not exposed through ListBinding and is written only for its visibility.
     */
    private final androidx.appcompat.widget.AppCompatImageView progressIcon;

    public ListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 4 becomes messageView, slot 2 progressIndicator, slot 1 recyclerView, and slot 5, the
     * view with id progressContainer, fills ListBinding's FrameLayout parameter.
     */
    private ListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (com.melmetro.visionvpn.ui.common.views.MaxWidthRecyclerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.progressIcon.setTag(null);
        this.messageView.setTag(null);
        this.progressIndicator.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // The first pass uses 0x2, so with no model yet every view ends up hidden.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(VpnStatus viewModel) {
        // The model is stored before its bit is set, so a pass that sees 0x1 under the lock reads
        // this model or a later one.
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 marks a changed viewModel. 0x2, set by invalidateAll, marks a full rebind.
            mDirtyFlags |= 0x1L;
        }
        // binding variable id of viewModel
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setter that runs during the pass sets fresh
            // bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every check in this pass uses the same model.
        VpnStatus viewModel = this.viewModel;
        boolean viewModelHasErrorMessage = false;
        boolean viewModelIsConnected = false;
        boolean viewModelIsLoading = false;
        boolean viewModelErrorTypeUserPermission = false;
        boolean progressIconVisible = false;
        boolean messageViewVisible = false;

        // 0x1/0x2 mark a changed viewModel or a full rebind; the higher bits record the branch each value took
        if ((dirtyFlags & 0x3L) != 0) {
                    // A null viewModel leaves all three values false, so every view below ends up
                    // hidden.
                    if (viewModel != null) {
                        viewModelHasErrorMessage = viewModel.hasErrorMessage();
                        viewModelIsConnected = viewModel.isConnected();
                        viewModelIsLoading = viewModel.isLoading();
                    }
                // Branch bits: 0x8 means there is an error message, 0x4 means there is none. 0x80
                // means connected, 0x40 means not. 0x20 means loading, 0x10 means not.
                if((dirtyFlags & 0x13L) != 0) {
                    if(viewModelHasErrorMessage) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelIsConnected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelIsLoading) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }

        // The error type is read only when disconnected (0x40) or when there is an error message
        // (0x8). For example, connected with a message gives 0x88: the type is read, but the
        // permission flag stays false because 0x40 is unset.
        if ((dirtyFlags & 0x48L) != 0) {
            VpnStatus.ErrorType viewModelErrorType = null;
            if (viewModel != null) {
                // Example: not connected, an error message, not loading and type USER_PERMISSION
                // give 0x59. The permission flag becomes true and the progress icon stays false,
                // so only the list is shown.
                viewModelErrorType = viewModel.getErrorType();
            }
            // True only when disconnected and the error is USER_PERMISSION.
            viewModelErrorTypeUserPermission = (dirtyFlags & 0x40L) != 0
                    && viewModelErrorType == VpnStatus.ErrorType.USER_PERMISSION;
            // The progress icon needs an error message whose type is not USER_PERMISSION.
            progressIconVisible = (dirtyFlags & 0x8L) != 0
                    && viewModelErrorType != VpnStatus.ErrorType.USER_PERMISSION;
        }

        // Without an error message the icon stays hidden, whatever type was read above.
        if ((dirtyFlags & 0x13L) != 0) {
            if (!viewModelHasErrorMessage) {
                progressIconVisible = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // The message view shows while loading, or whenever the progress icon shows.
                messageViewVisible = viewModelIsLoading ? true : progressIconVisible;
            }
        } else {
            // Reached only when neither 0x1 nor 0x2 was pending, and then no view is written
            // below.
            progressIconVisible = false;
        }

        long rebindFlags = dirtyFlags & 0x3L;
        // The list shows when connected, or when disconnected because of USER_PERMISSION.
        boolean recyclerViewVisible = rebindFlags != 0 ? (viewModelIsConnected ? true : viewModelErrorTypeUserPermission) : false;
        // Views are touched only when viewModel changed or a full rebind was asked for.
        if (rebindFlags != 0) {
            // Example: not connected, an error message of a type other than USER_PERMISSION, and
            // not loading. The icon and message show, and the indicator and list stay hidden.
            ViewBindings.setVisible(this.progressIcon, progressIconVisible);
            ViewBindings.setVisible(this.messageView, messageViewVisible);
            // The message view receives the model itself, including null.
            ViewBindings.setLabelText(this.messageView, viewModel);
            ViewBindings.setVisible(this.progressIndicator, viewModelIsLoading);
            ViewBindings.setVisible(this.recyclerView, recyclerViewVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending 0x1. Nothing is lost, because 0x2 rebinds every view
                // from the current model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, the id setViewModel reports. A non-VpnStatus value fails the
        // cast.
        if (3 == variableId) {
            setViewModel((VpnStatus) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change is handled.
        return false;
    }
}

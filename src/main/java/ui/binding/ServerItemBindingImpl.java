/*
 * Binds one RemoteServer to a server row. setServer stores the model, sets bit 0x1, notifies
 * property 2 and requests a rebind. executeBindings() takes and clears the flags under the lock,
 * reads the name, ping and best-location flag from the stored server, and writes them to the
 * views: divider visibility, server image, title text and signal icon. setVariable routes variable
 * id 2 to setServer and rejects every other id.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.data.model.RemoteServer;

import app.ui.ViewBindings;
import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings({"deprecation", "ALL"})
public class ServerItemBindingImpl extends ServerItemBinding {

    private static final IncludedLayouts sIncludes = null;
    // No views are found by id alone. All five views carry binding tags, which the constructor
    // clears.
    private static final SparseIntArray sViewsWithIds = null;
    // Bit 0x1 is set by setServer and bit 0x2 by invalidateAll(). executeBindings() acts when either is set.
    private long dirtyFlags = -1;

    public ServerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: 0 the container root, 1 the icon, 2 the chevron, 3 the title and 4 the divider.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setServer(RemoteServer server) {
        this.server = server;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll(), so a setServer before executeBindings() does not drop it.
            dirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable checks, so observers of property 2 learn of the new
        // model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        // Reading the field once means every value below comes from the same object, even if
        // setServer swaps it during the pass.
        RemoteServer s = server;
        String title = null;
        float ping = 0f;
        // Null-server trace: title stays null, ping stays 0 and the flag ends true after the
        // negation, so the divider shows. With isBestLocation() true, the flag becomes false and
        // the divider is hidden.
        boolean isNotBest = false; // NOT bestLocation
        // Mask 0x3 covers both the setServer bit and the invalidateAll() bit.
        if ((dirty & 0x3L) != 0) {
            if (s != null) {
                title = s.getServerName();
                ping = s.getPingValue();
                isNotBest = s.isBestLocation();
            }
            isNotBest = !isNotBest;
        }

        if ((dirty & 0x3L) != 0) {
            ViewBindings.setVisible(this.divider, isNotBest);
            // Receives the server itself, which may be null when no model is set.
            ViewBindings.setServerImage(this.iconImageView, s);
            TextViewBindingAdapter.setText(this.titleTextView, title);
            ViewBindings.setSignalIcon(this.chevronImageView, ping);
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
            // Assigning rather than OR-ing replaces a pending 0x1 with 0x2. Both bits trigger the
            // same full pass, so no update is lost.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private ServerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (View) bindings[4], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[2]);
        this.containerLayout.setTag(null);
        this.divider.setTag(null);
        this.iconImageView.setTag(null);
        this.titleTextView.setTag(null);
        this.chevronImageView.setTag(null);
        // Only the root is tagged here. The other views had their binding tags cleared just above.
        setRootTag(root);
        // Runs after the super call has set every view field, so the views that executeBindings() writes are
        // already assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 2 is the same id that setServer reports through notifyPropertyChanged.
        if (2 == variableId) {
            setServer((com.melmetro.visionvpn.data.model.RemoteServer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }
}

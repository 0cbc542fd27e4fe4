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

    private static final ViewDataBinding.i_2 sIncludes = null;
    // appIconImageView is index 1 and versionTextView is index 2, matching the casts in the
    // private constructor. Index 0 is the root.
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appIconImageView, 1);
        sViewsWithIds.put(R.id.versionTextView, 2);
    }
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public NavDrawerHeader2BindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        // The count 3 covers indices 0 to 2.
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void h() {
        // Clearing the flags is all this pass does, and it makes p() return false until r() runs
        // again.
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Static binding: no dynamic state.
    }

    @Override
    public boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void r() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        x();
    }

    private NavDrawerHeader2BindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root, which is not in the id map, has its tag cleared.
        this.rootLayout.setTag(null);
        A(root);
        r();
    }
}

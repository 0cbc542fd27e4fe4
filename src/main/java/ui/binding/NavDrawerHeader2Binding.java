/*
 * Declares the typed view fields of the second drawer header layout and its static inflate
 * methods. inflateInternal inflates item_nav_drawer_header_layout_2, and the result is cast to
 * this type. View lookup and the rebind logic live in the subclass, which passes the views in
 * through the protected constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.R;

public abstract class NavDrawerHeader2Binding extends ViewDataBinding {

    public final AppCompatImageView appIconImageView;
    public final AppCompatTextView versionTextView;

    /**
     * Stores the views supplied by the subclass. i is passed straight to the ViewDataBinding
     * constructor.
     */
    protected NavDrawerHeader2Binding(Object bindingComponent, View root,
            int i, AppCompatImageView appIconImageView, AppCompatTextView versionTextView) {
        super(bindingComponent, root, i);
        this.appIconImageView = appIconImageView;
        this.versionTextView = versionTextView;
    }

    public static NavDrawerHeader2Binding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // The short overload passes the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static NavDrawerHeader2Binding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // The cast fails with a ClassCastException if the binding created for this layout is not a
        // NavDrawerHeader2Binding.
        return (NavDrawerHeader2Binding) inflateInternal(inflater, R.layout.item_nav_drawer_header_layout_2, root, attachToRoot, bindingComponent);
    }
}

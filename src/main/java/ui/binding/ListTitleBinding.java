/*
 * Base class for a binding with one AppCompatTextView. The constructor stores that view for
 * callers. Subclasses implement setValue, and getValue returns whatever they stored in value.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ListTitleBinding extends ViewDataBinding {
    /**
     * Passed unchanged to setTextResOrEmpty by ListTitleBindingImpl, including the default 0.
     */
    protected int value;

    public final AppCompatTextView textView;

    protected ListTitleBinding(Object bindingComponent, View root, int i, AppCompatTextView textView) {
        super(bindingComponent, root, i);
        this.textView = textView;
    }

    public int getValue() {
        return value;
    }

    public abstract void setValue(int value);
}

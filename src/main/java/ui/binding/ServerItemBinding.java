/*
 * Declares the views of a server list row and the RemoteServer it shows. getServer returns the
 * stored model. setServer is abstract, so the subclass stores the model and schedules the rebind
 * that writes it to the views.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.data.model.RemoteServer;

public abstract class ServerItemBinding extends ViewDataBinding {
    /**
     * Null until a subclass's setServer stores a model.
     */
    protected RemoteServer server;

    public final ConstraintLayout containerLayout;
    public final View divider;
    public final AppCompatImageView iconImageView;
    public final AppCompatTextView titleTextView;
    public final AppCompatImageView chevronImageView;

    /**
     * Subclasses must pass the views in this order. The icon and chevron share a type, so a swap
     * would still compile.
     */
    protected ServerItemBinding(Object bindingComponent, View root,
            int i, ConstraintLayout containerLayout, View divider,
            AppCompatImageView iconImageView, AppCompatTextView titleTextView, AppCompatImageView chevronImageView) {
        super(bindingComponent, root, i);
        this.containerLayout = containerLayout;
        this.divider = divider;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.chevronImageView = chevronImageView;
    }

    public RemoteServer getServer() {
        return server;
    }

    public abstract void setServer(RemoteServer server);
}

/*
 * Holds direct references to ten views of a consent screen layout for data binding, with no
 * bindable variables and no setters. It only gives typed access to the views that a subclass finds
 * and passes in.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton;

public abstract class ConsentBinding extends ViewDataBinding {

    public final CustomMaterialButton acceptButton;
    public final Space agreeButtonSpace;
    public final AutoSizeTextView appDescTextView;
    public final AutoSizeTextView appTitleTextView;
    public final com.google.android.material.progressindicator.CircularProgressIndicator buttonProgressBar;
    public final AppCompatImageView consentIcon;
    public final Space consentIconSpace;
    public final Space privacyPolicySpace;
    public final AutoSizeTextView privacyPolicyTextView;
    public final Space titleSpace;

    /**
     * The int i is the local field count handed to ViewDataBinding. The views follow the same
     * order as the assignments below, so swapping two of the same type would compile but bind the
     * wrong view.
     */
    protected ConsentBinding(Object bindingComponent, View root,
            int i, CustomMaterialButton acceptButton, Space agreeButtonSpace, AutoSizeTextView appDescTextView, AutoSizeTextView appTitleTextView,
            com.google.android.material.progressindicator.CircularProgressIndicator buttonProgressBar, AppCompatImageView consentIcon, Space consentIconSpace, Space privacyPolicySpace, AutoSizeTextView privacyPolicyTextView,
            Space titleSpace) {
        super(bindingComponent, root, i);
        this.acceptButton = acceptButton;
        this.agreeButtonSpace = agreeButtonSpace;
        this.appDescTextView = appDescTextView;
        this.appTitleTextView = appTitleTextView;
        this.buttonProgressBar = buttonProgressBar;
        this.consentIcon = consentIcon;
        this.consentIconSpace = consentIconSpace;
        this.privacyPolicySpace = privacyPolicySpace;
        this.privacyPolicyTextView = privacyPolicyTextView;
        this.titleSpace = titleSpace;
    }

}

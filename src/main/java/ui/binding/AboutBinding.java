/*
 * Declares the about screen's eleven views as public final fields, each set once in the
 * constructor from arguments that a subclass passes in. Callers reach the image, the three
 * buttons, the five spacers and the two text views directly through these fields.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the about screen views. It declares no model and no setter, and the implementation writes
 * only buildTextView.
 */
public abstract class AboutBinding extends ViewDataBinding {

    /**
     * Public and final: readers use the fields directly, and the fields do not change after
     * construction.
     */
    public final AppCompatImageView appIconImageView;
    public final com.google.android.material.button.MaterialButton openSourceLicensesButton;
    public final Space openSourceLicensesSpace;
    public final com.google.android.material.button.MaterialButton privacyPolicyButton;
    public final Space privacyPolicySpace;
    public final com.google.android.material.button.MaterialButton termsOfUseButton;
    public final Space termsOfUseSpace;
    public final Space topSpace;
    public final Space versionSpace;
    public final AppCompatTextView versionTextView;
    public final AppCompatTextView buildTextView;

    /**
     * Parameters are in alphabetical order of name, except buildTextView, which comes last. Three
     * MaterialButton and five Space parameters share types, so a misordered argument compiles and
     * binds the wrong view.
     */
    protected AboutBinding(Object bindingComponent, View root,
            int i, AppCompatImageView appIconImageView, com.google.android.material.button.MaterialButton openSourceLicensesButton, Space openSourceLicensesSpace, com.google.android.material.button.MaterialButton privacyPolicyButton,
            Space privacyPolicySpace, com.google.android.material.button.MaterialButton termsOfUseButton, Space termsOfUseSpace, Space topSpace, Space versionSpace, AppCompatTextView versionTextView,
            AppCompatTextView buildTextView) {
        // bindingComponent, root and i go to ViewDataBinding unchanged; i is ViewDataBinding's
        // count of local observed fields.
        super(bindingComponent, root, i);
        // Each argument is stored as passed, null included; nothing here checks or looks up the
        // views.
        this.appIconImageView = appIconImageView;
        this.openSourceLicensesButton = openSourceLicensesButton;
        this.openSourceLicensesSpace = openSourceLicensesSpace;
        this.privacyPolicyButton = privacyPolicyButton;
        this.privacyPolicySpace = privacyPolicySpace;
        this.termsOfUseButton = termsOfUseButton;
        this.termsOfUseSpace = termsOfUseSpace;
        this.topSpace = topSpace;
        this.versionSpace = versionSpace;
        this.versionTextView = versionTextView;
        this.buildTextView = buildTextView;
    }

}

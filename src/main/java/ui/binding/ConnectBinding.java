/*
 * Declares the view references and the one bindable variable of a connect screen layout for
 * Android data binding. A concrete subclass finds the views, passes each one to the protected
 * constructor and implements setServer. All 24 view fields are final and assigned once, in
 * parameter order, so they never change after construction. The server field is the only bindable
 * variable declared here, and setServer is left to subclasses.
 */
package ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melmetro.visionvpn.data.model.RemoteServer;
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView;
import com.melmetro.visionvpn.ui.common.views.ResourceAwareImageView;

public abstract class ConnectBinding extends ViewDataBinding {

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final ConstraintLayout connectButton;

    @NonNull
    public final AppCompatImageView connectIcon;

    @NonNull
    public final LottieAnimationView connectingAnimation;

    @NonNull
    public final AppCompatImageView connectingIcon;

    @NonNull
    public final AppCompatImageView locationIconImageView;

    @NonNull
    public final ConstraintLayout locationLayout;

    @NonNull
    public final Space locationLeftSpace;

    @NonNull
    public final Space locationRightSpace;

    @NonNull
    public final Space locationTextSpace;

    @NonNull
    public final AutoSizeTextView locationTextView;

    @NonNull
    public final MotionLayout mainLayout;

    @NonNull
    public final ResourceAwareImageView startIcon;

    @NonNull
    public final Space statusSpace;

    @NonNull
    public final AutoSizeTextView statusTextView;

    @NonNull
    public final Space timerSpace;

    @NonNull
    public final AutoSizeTextView timerTextView;

    @NonNull
    public final Space topSpace;

    @NonNull
    public final ConstraintLayout trialCard;

    @NonNull
    public final Space trialContainerTextSpace;

    @NonNull
    public final AppCompatImageView trialCrownIcon;

    @NonNull
    public final Space trialLeftSpace;

    @NonNull
    public final Space trialRightSpace;

    @NonNull
    public final AutoSizeTextView trialTextView;

    @Bindable
    protected RemoteServer server;

    /**
     * Receives the views positionally and stores each in its final field; _localFieldCount is the
     * number of observable fields the binding tracks and goes straight to ViewDataBinding. Ten
     * parameters are Space and several others share a type, so a caller that swaps two same-typed
     * arguments still compiles but binds the wrong views. Argument order must follow this list
     * exactly.
     */
    protected ConnectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Space bottomSpace
        , ConstraintLayout connectButton
        , AppCompatImageView connectIcon
        , LottieAnimationView connectingAnimation
        , AppCompatImageView connectingIcon
        , AppCompatImageView locationIconImageView
        , ConstraintLayout locationLayout
        , Space locationLeftSpace
        , Space locationRightSpace
        , Space locationTextSpace
        , AutoSizeTextView locationTextView
        , MotionLayout mainLayout
        , ResourceAwareImageView startIcon
        , Space statusSpace
        , AutoSizeTextView statusTextView
        , Space timerSpace
        , AutoSizeTextView timerTextView
        , Space topSpace
        , ConstraintLayout trialCard
        , Space trialContainerTextSpace
        , AppCompatImageView trialCrownIcon
        , Space trialLeftSpace
        , Space trialRightSpace
        , AutoSizeTextView trialTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSpace = bottomSpace;
        this.connectButton = connectButton;
        this.connectIcon = connectIcon;
        this.connectingAnimation = connectingAnimation;
        this.connectingIcon = connectingIcon;
        this.locationIconImageView = locationIconImageView;
        this.locationLayout = locationLayout;
        this.locationLeftSpace = locationLeftSpace;
        this.locationRightSpace = locationRightSpace;
        this.locationTextSpace = locationTextSpace;
        this.locationTextView = locationTextView;
        this.mainLayout = mainLayout;
        this.startIcon = startIcon;
        this.statusSpace = statusSpace;
        this.statusTextView = statusTextView;
        this.timerSpace = timerSpace;
        this.timerTextView = timerTextView;
        this.topSpace = topSpace;
        this.trialCard = trialCard;
        this.trialContainerTextSpace = trialContainerTextSpace;
        this.trialCrownIcon = trialCrownIcon;
        this.trialLeftSpace = trialLeftSpace;
        this.trialRightSpace = trialRightSpace;
        this.trialTextView = trialTextView;
    }

    /**
     * Takes a nullable server, so null is an allowed value. Each concrete binding decides how the
     * value is stored and applied to the views.
     */
    public abstract void setServer(@Nullable RemoteServer server);

}

/*
 * Reads and updates trial state through the preference manager inherited from BaseViewModel.
 */
package com.melmetro.visionvpn.ui.trial;

import android.app.Activity;

import app.ui.base.BaseViewModel;

import javax.inject.Inject;

public final class TrialViewModel extends BaseViewModel {

    public final boolean isTrialAvailable() {
        return getPrefManager().isTrialAvailable();
    }

    public final void activateTrial(Activity activity) {
        // A null activity makes this a no-op. Otherwise it sets the trial-activated flag, then
        // calls startTrial.
        if (activity == null) {
            return;
        }

        getPrefManager().setTrialActivated(true);
        getPrefManager().startTrial();
    }

    @Inject
    public TrialViewModel() {
        super();
    }
}

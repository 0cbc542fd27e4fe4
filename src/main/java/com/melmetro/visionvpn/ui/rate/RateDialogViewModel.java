/*
 * Exposes the rate dialog's outcome as Event-wrapped RateResult values for observers of
 * getRateState. Closing the dialog calls markRatePerformed on the preference manager.
 */
package com.melmetro.visionvpn.ui.rate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.base.BaseViewModel;

import javax.inject.Inject;

import app.ui.Event;

import rate.RateResult;

public final class RateDialogViewModel extends BaseViewModel {

    private final MutableLiveData<Event<RateResult>> mutableRateState = new MutableLiveData<>();

    /**
     * Same object as mutableRateState, typed as read-only LiveData so observers cannot post
     * values.
     */
    private final LiveData<Event<RateResult>> rateState = mutableRateState;

    @Inject
    public RateDialogViewModel() {
        super();
    }

    public final LiveData<Event<RateResult>> getRateState() {
        return rateState;
    }

    public final void closeDialog() {
        getPrefManager().markRatePerformed();
    }

    public final void postRating(boolean sendRating, boolean isServerHelpful) {
        // postValue may be called from any thread, and observers get the value on the main thread.
        mutableRateState.postValue(new Event<>(new RateResult(sendRating, isServerHelpful)));
    }
}

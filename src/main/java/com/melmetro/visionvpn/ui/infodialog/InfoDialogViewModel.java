/*
 * Gives a dialog a result stream. getResult exposes, typed as read-only LiveData, the events that
 * sendEvent posts.
 */
package com.melmetro.visionvpn.ui.infodialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import javax.inject.Inject;

import app.ui.Event;

import app.ui.base.BaseViewModel;

public final class InfoDialogViewModel extends BaseViewModel {

    private final MutableLiveData<Event<Object>> mutableResult;

    @Inject
    public InfoDialogViewModel() {
        mutableResult = new MutableLiveData<>();
    }

    public LiveData<Event<Object>> getResult() {
        return mutableResult;
    }

    /**
     * postValue works from any thread. Several posts made before the main thread runs may collapse
     * into the latest one.
     */
    public void sendEvent() {
        mutableResult.postValue(new Event<>(new Object()));
    }
}

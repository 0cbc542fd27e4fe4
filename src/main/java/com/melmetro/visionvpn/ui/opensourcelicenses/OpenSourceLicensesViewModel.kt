/*
 * Loads the bundled licenses text from a raw resource once, when the view model is created, and
 * exposes it as read-only LiveData.
 */
package com.melmetro.visionvpn.ui.opensourcelicenses

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.melmetro.visionvpn.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.AppCoroutineScopes

/**
 * Only the application context is held, so no activity is kept alive by this view model.
 */
@SuppressLint("StaticFieldLeak")
@HiltViewModel
class OpenSourceLicensesViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    private val mutableLicenses = MutableLiveData<String>()
    val licenses: LiveData<String> = mutableLicenses

    init {
        // Reads the bundled licenses text off the main thread
        viewModelScope.launch(AppCoroutineScopes.io) {
            // use closes the reader and stream; the value is posted rather than set because this
            // runs off the main thread, and joining with \n drops any trailing newline.
            BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.open_source_licenses)))
                .use { reader ->
                    mutableLicenses.postValue(TextUtils.join("\n", reader.lineSequence().toList()))
                }
        }
    }
}

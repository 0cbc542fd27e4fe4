/*
 * Holds the two consent flags for the settings screen, each read once from AnalyticsManager or
 * AdManager when the view model is created. A toggle reads the current LiveData value, writes the
 * opposite state to the manager, then posts it so the fragment's observers update the switch.
 */
package com.melmetro.visionvpn.ui.settings

import ads.AdManager
import app.analytics.AnalyticsManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val analytics: AnalyticsManager,
    private val ads: AdManager,
) : BaseViewModel() {

    private val _analyticsEnabled = MutableLiveData(analytics.isEnabled)
    val analyticsEnabled: LiveData<Boolean> = _analyticsEnabled

    /**
     * The personalized-ads switch is backed by the personalized-ads flag of AdManager.
     */
    private val _adsEnabled = MutableLiveData(ads.isPersonalizedAdsEnabled)
    val adsEnabled: LiveData<Boolean> = _adsEnabled

    fun toggleAnalytics() {
        // A null value counts as off, so the toggle then opts in.
        if (analyticsEnabled.value == true) {
            analytics.setOptedIn(false)
            // postValue delivers on the main thread later, so value still reads the old state
            // until that update runs.
            _analyticsEnabled.postValue(false)
        } else {
            analytics.setOptedIn(true)
            _analyticsEnabled.postValue(true)
        }
    }

    fun toggleAds() {
        // The same rule as toggleAnalytics applies, with null treated as off.
        if (adsEnabled.value == true) {
            ads.isPersonalizedAdsEnabled = false
            _adsEnabled.postValue(false)
        } else {
            ads.isPersonalizedAdsEnabled = true
            _adsEnabled.postValue(true)
        }
    }
}

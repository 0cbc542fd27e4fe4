/*
 * Hilt ViewModel that turns privacy-note agreement and purchase consent state into an AccessState
 * StateFlow, and exposes premium data from PremiumRepository. Several members are plain aliases:
 * adsState returns premiumFlow, prepareTrial calls fetchPremium, and isTrialBlocked calls
 * isPremium.
 */
package com.melmetro.visionvpn.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.abtest.AppPreferences
import app.abtest.PremiumRepository
import app.abtest.RemoteConfigManager
import app.di3.AccessState
import app.purchase.PurchaseManager
import com.melmetro.visionvpn.ui.settings.SettingsUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MainViewModel @Inject constructor(
    prefManager: AppPreferences,
    purchases: PurchaseManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val fullAccessManager: PremiumRepository,
) : ViewModel() {
    /**
     * Emits FULLY_AVAILABLE only when the note is agreed and the consent state is not active; for
     * example, agreed=true with an active state gives HIDDEN.
     */
    val accessState: StateFlow<AccessState> = combine(
        prefManager.getPrivacyNoteFlow(),
        purchases.callbackManager.consentState.asFlow()
    ) { isPrivacyNoteAgreed, consentState ->

        if (isPrivacyNoteAgreed && !consentState.isActive()) {
            AccessState.FULLY_AVAILABLE
        } else {
            AccessState.HIDDEN
        }

    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = if (prefManager.isPrivacyNoteAgreed && !purchases.hasSubscription()) {
            // The initial value is computed synchronously from stored agreement and
            // hasSubscription(); the combined flow never emits VISIBLE, so VISIBLE lasts only
            // until the first combined value, which Eagerly starts collecting at creation.
            AccessState.VISIBLE
        } else {
            AccessState.HIDDEN
        }
    )

    val premiumFlow = fullAccessManager.getPremiumFlow(viewModelScope)

    /**
     * Each premium value becomes a SettingsUiState built from its consentState and
     * isPremiumTesting.
     */
    val uiState = premiumFlow.map { SettingsUiState(it.consentState, it.isPremiumTesting) }

    suspend fun fetchPremium() = fullAccessManager.fetchPremium()

    fun isPremium() = fullAccessManager.isPremium()

    /** The trial screen leaves once premium testing (everyone gets full access) is on. */
    fun adsState() = premiumFlow

    suspend fun prepareTrial() = fetchPremium()

    fun isTrialBlocked() = isPremium()

    suspend fun observeRemoteEnabled() {
        // Suspends until the enabled flow emits true, then returns without a value.
        remoteConfigManager.getEnabledFlow().first { it }
    }
}

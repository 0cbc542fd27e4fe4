/*
 * Keeps the consent flags and session count in preferences, and checks remote config for the
 * consent screen's routing. Accepting sets the policy flag, opts analytics in and logs an event.
 * The other calls read or update stored values or query remote config.
 */
package com.melmetro.visionvpn.ui.consent

import app.abtest.PremiumAbTest
import app.abtest.RemoteConfigManager
import android.util.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import app.analytics.AnalyticsManager
import app.ui.base.BaseViewModel

@HiltViewModel
class ConsentViewModel @Inject constructor(
	private val analytics: AnalyticsManager,
    private val remoteConfigManager: RemoteConfigManager,
) : BaseViewModel() {
	fun markConsentAccepted() {
		prefManager.isPrivacyPolicyAgreed = true
		analytics.setOptedIn(true)
		analytics.logEvent("consent_accepted")
	}

	fun isConsentAvailable() = prefManager.isPrivacyPolicyAgreed

	suspend fun checkPremiumTesting() = remoteConfigManager.getRemoteValue(PremiumAbTest.PremiumTesting) == 1

	fun isRemoteConfigReady() = remoteConfigManager.isEnabled()

    /**
     * Suspends until the enabled flow emits true or 1500 ms pass. The timeout exception is caught
     * and logged, so the caller carries on either way.
     */
    suspend fun waitForRemoteConfig() {

        runCatching {

            withTimeout(1500L) {
                remoteConfigManager.getEnabledFlow().first { ready ->
                    ready // Continue waiting if 'ready' is false
                }
            }
        }.onSuccess { value ->
            "waitForRemoteConfigInitialization: Success. Value: $value"
        }.onFailure { e ->
            Log.e("ConsentViewModel", "waitForRemoteConfigInitialization: Failed.", e)
        }
    }

    /**
     * Reads the PremiumTesting value stored in preferences under its remote config key, not the
     * live remote value.
     */
    private fun isPremiumTestingEnabled(): Boolean {
        val key = PremiumAbTest.PremiumTesting.remoteConfigKey
        return prefManager.getInt(key) == 1
    }

	fun saveConsentShown() {
		prefManager.isPrivacyNoteAgreed = true
	}

	fun countSession(value: Boolean) {
		if (value) {
			prefManager.sessionCount++
		}
	}

	fun isPrivacyNoteAgreed() = prefManager.isPrivacyNoteAgreed

	/**
	 * True only when that stored value is not 1 and isEveryThirdSession reports true.
	 */
	fun shouldShowConsentPrompt() =
		!isPremiumTestingEnabled() && prefManager.isEveryThirdSession
}

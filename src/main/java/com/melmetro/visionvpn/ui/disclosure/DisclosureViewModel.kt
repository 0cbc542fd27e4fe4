/*
 * Passes the disclosure manager's state to the dialog as it is and, when the user accepts, stores
 * the agreement flag in preferences and logs a "prominent_disclosure_pass" analytics event.
 */
package com.melmetro.visionvpn.ui.disclosure

import app.abtest.DisclosureManager
import app.analytics.AnalyticsManager
import app.ui.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DisclosureViewModel @Inject constructor(
    private val analytics: AnalyticsManager,
    disclosureManager: DisclosureManager
) : BaseViewModel() {
    val disclosures = disclosureManager.state

    fun acceptDisclosure() {
        prefManager.isProminentDisclosureAgreed = true
        analytics.logEvent("prominent_disclosure_pass")
    }
}

/*
 * Runs the settings screen, with consent switches for third-party analytics and personalized ads,
 * a status row that opens the paywall, and a premium-status link that opens subscription
 * management. SettingsViewModel holds the switch state. A change to a switch, from a direct tap or
 * from a row click calling toggle(), reaches the view model, which flips its stored flag and posts
 * the new value back to the observers that set the switch. The bound model and allowed fields come
 * from MainViewModel's uiState.
 */
package com.melmetro.visionvpn.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ui.binding.AdConsentBinding
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.purchase.PurchaseManager
import app.ui.launchInViewLifecycle
import app.ui.navigate
import app.ui.observeSkipFirstIt
import app.ui.setOnClickLaunch

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<AdConsentBinding>() {

    /**
     * Hilt fills this field at injection, and reading it before then throws because it is
     * lateinit.
     */
    @Inject
    lateinit var purchases: PurchaseManager

    override fun getLayoutId(restored: Boolean) = R.layout.fragment_settings

    override val screenName: String = "settings_screen"

    private val settingsViewModel by viewModels<SettingsViewModel>()
    /**
     * Scoped to the activity, so this is the same MainViewModel instance that other fragments of
     * the activity get.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
        // These observers keep each switch in step with the view model after a toggle, and they
        // are tied to the view lifecycle rather than the fragment's.
        settingsViewModel.analyticsEnabled.observeSkipFirstIt(viewLifecycleOwner) {
            binding.thirdPartySwitch.setCheckedNoListener(it)
        }
        settingsViewModel.adsEnabled.observeSkipFirstIt(viewLifecycleOwner) {
            binding.personalizedAdsSwitch.setCheckedNoListener(it)
        }
        // Any change to isChecked fires these listeners, including the toggle() calls in the row
        // click handlers below.
        binding.thirdPartySwitch.setOnCheckedChangeListener(this::onAnalyticsSwitchChanged)
        binding.personalizedAdsSwitch.setOnCheckedChangeListener(this::onAdsSwitchChanged)

        // The logged choice is the state the switch is about to take: 1 for on, 0 for off.
        binding.thirdPartyLayout.setOnClickLaunch {
            analytics.logEvent(
                "settings_screen_analytics_switch_click",
                "user_choice" to (if (binding.thirdPartySwitch.isChecked) 0 else 1),
            )
            // toggle() goes through the switch's change listener, so a row click ends in
            // toggleAnalytics just like a direct tap on the switch.
            binding.thirdPartySwitch.toggle()
        }

        binding.personalizedAdsLayout.setOnClickLaunch {
            analytics.logEvent(
                "settings_screen_ads_switch_click",
                "user_choice" to (if (binding.personalizedAdsSwitch.isChecked) 0 else 1),
            )
            // As with the analytics row, this reaches toggleAds through the switch's listener.
            binding.personalizedAdsSwitch.toggle()
        }

        binding.statusLayout.setOnClickLaunch {
            navigate(SettingsFragmentDirections.actionSettingsToPaywall())
        }

        binding.premiumStatusTextView.setOnClickLaunch {
            // When manageSubscription gives no URL, the click does nothing. runCatching stops a
            // failed launch, such as when no app handles the URL, from crashing the screen, and
            // the event is logged only after startActivity returns normally.
            purchases.manageSubscription()?.let { url ->
                runCatching {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }.onSuccess {
                    analytics.logEvent("settings_screen_manage_sub_click")
                }
            }
        }

        launchInViewLifecycle {
            // Collection runs only while the view is at least STARTED and starts again on each
            // return to that state. collectLatest cancels the block for a state once a newer one
            // arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.uiState.collectLatest { state ->
                    binding.model = state.model
                    binding.allowed = state.allowed
                }
            }
        }

        return true
    }

    /**
     * The checked argument is ignored, and the view model flips its own stored flag instead.
     */
    private fun onAnalyticsSwitchChanged(view: CompoundButton, checked: Boolean) {
        settingsViewModel.toggleAnalytics()
    }

    private fun onAdsSwitchChanged(view: CompoundButton, checked: Boolean) {
        settingsViewModel.toggleAds()
    }
}

/*
 * Shows a trial paywall and leaves for home whenever a purchase exists, ads become enabled, the
 * trial has ended, or back is pressed while redirect is requested. loadData first checks for an
 * existing purchase, then sets up either the ads path or the skip path depending on trial
 * availability. It also registers the billing and consent observers and starts collecting ads
 * state. Once billing reports ready, loadPrice fills the price texts and wires the trial button,
 * which prepares and checks the trial before starting a purchase.
 */
package com.melmetro.visionvpn.ui.trial

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import app.core.ConsentState
import app.core.PurchaseState
import app.navigation.TrialArgs
import app.purchase.PurchaseManager
import app.purchase.PurchasePeriod
import app.utils.PriceFormatter
import app.ui.TextResizer
import app.ui.launchInViewLifecycle
import app.ui.navigate
import app.ui.setOnClickLaunch
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import ui.binding.PaywallBindingBase

class TrialFragment : Hilt_TrialFragment<PaywallBindingBase>() {

    @Inject
    lateinit var purchases: PurchaseManager

    override val screenName: String
        get() = "trial_screen"

    override fun getLayoutId(isLandscape: Boolean): Int = R.layout.fragment_trial

    private val args: TrialArgs by navArgs()
    private val trialViewModel: TrialViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Supplies a single pair, keyed redirect_from, taken from the navigation arguments.
     */
    override suspend fun fetchData(): Array<out Pair<String, String>> {
        return arrayOf("redirect_from" to args.redirectFrom)
    }

    override fun shouldHandleBackPress(): Boolean {
        // When shouldRedirect is set, the press is consumed and replaced by navigation home;
        // otherwise false leaves it unhandled here.
        return if (args.shouldRedirect) {
            navigate(TrialDirections.toHome())
            true
        } else {
            false
        }
    }

    override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
        // An existing purchase sends the user home and returns false, so none of the setup below
        // runs; every other path returns true.
        if (purchases.hasPurchase) {
            navigate(TrialDirections.toHome())
            return false
        }

        // Without a trial, the close button is hidden and continuing with ads is the only way
        // forward; with a trial, the close button skips to home.
        if (!trialViewModel.isTrialAvailable) {
            binding.apply {
                closeImageView.visibility = View.GONE
                continueWithAdsTextView.setOnClickListener(::onContinueWithAdsClick)
            }
        } else {
            binding.apply {
                // Remove the space and continue button.
                continueWithAdsSpace.visibility = View.GONE
                continueWithAdsTextView.visibility = View.GONE
                closeImageView.setOnClickListener(::onSkipClick)
            }
        }

        // Both observers are registered against the view's lifecycle owner, not the fragment's.
        purchases.observeStatus(viewLifecycleOwner, ::onBillingReady)
        purchases.observeConsentState(viewLifecycleOwner, ::onTrialEnded)

        launchInViewLifecycle {
            // Collection restarts on every STARTED and stops below it; whenever ads become
            // enabled, the screen leaves for home.
            this@TrialFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.adsState().collectLatest { state ->
                    if (state.isEnabled) {
                        navigate(TrialDirections.toHome())
                    }
                }
            }
        }

        binding.let { b ->
            TextResizer.fit(b.explanationTextView, b.cancelAnytimeTextView, maxPx = 24)
        }
        return true
    }

    private fun onContinueWithAdsClick(view: View) {
        // Ignores clicks arriving after the fragment is detached, when activity could be null and
        // navigation would fail.
        if (!isAdded) return
        trialViewModel.activateTrial(activity)
        analytics.logEvent("trial_screen_continue_with_ads_click")
        navigate(TrialDirections.toHome())
    }

    private fun onSkipClick(view: View) {
        if (!isAdded) return
        navigate(TrialDirections.toHome())
    }

    private fun onBillingReady(state: PurchaseState) {
        // Not-ready states are ignored, and each ready report launches a new loadPrice that
        // rewrites the texts and replaces the click handler.
        if (state.isReady) launchInViewLifecycle { loadPrice() }
    }

    private suspend fun loadPrice() {
        if (!isAdded) return
        // May be null; the texts are then left empty.
        val priceInfo = purchases.getDetailsForPeriod(PurchasePeriod.TRIAL)

        binding.trialPeriodButton.text = priceInfo?.let { PriceFormatter.getPriceAndPeriodText(it, requireContext(), false) }.orEmpty()
        binding.explanationTextView.text = priceInfo?.let { PriceFormatter.getTrialText(it, requireContext()) }.orEmpty()
        // In this code the trial button gets its handler only here, so it does nothing until
        // billing is ready.
        binding.trialPeriodButton.setOnClickLaunch {
            mainViewModel.prepareTrial()
            // prepareTrial runs before the block check so the check sees its result; a blocked
            // trial goes home without starting a purchase.
            if (mainViewModel.isTrialBlocked()) {
                navigate(TrialDirections.toHome())
                return@setOnClickLaunch
            }

            // Runs after the block check, so a blocked trial never notifies the activity or
            // reaches the purchase call.
            notifyMainActivity()

            purchases.purchase(PurchasePeriod.TRIAL, args.redirectFrom)
        }
    }

    private fun onTrialEnded(state: ConsentState) {
        // Only an ended trial navigates; other consent states leave the screen as it is.
        if (state.isTrialEnded) {
            navigate(TrialDirections.toHome())
        }
    }
}

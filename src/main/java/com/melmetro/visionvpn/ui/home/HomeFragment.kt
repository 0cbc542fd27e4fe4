/*
 * Drives the home screen. loadData wires the view-model observers, the fragment results and the
 * click handlers. Each VPN state the view model reports is rendered by showVpnStatus in its own
 * view-lifecycle coroutine. The flag fields are shared, read and written state for the package's
 * top-level helpers (showVpnStatus, the ad, transition and timer functions), so what each flag
 * means depends on the order those run in. A connect click first passes the disclosure check, then
 * decides whether the free-with-ads trial applies, starts loading the interstitial, and finally
 * connects or disconnects.
 */
package com.melmetro.visionvpn.ui.home

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import ads.AdManager
import app.purchase.PurchaseManager
import app.ui.launchInViewLifecycle
import app.ui.navigate
import app.ui.setOnClickLaunch
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import com.melmetro.visionvpn.ui.MainViewModel
import com.melmetro.visionvpn.ui.disclosure.DisclosureDialog
import com.pelrevia.utils.ext.launchIfInitialized
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import ui.binding.ConnectBinding

/** The home screen: the connect button, status and timer, the chosen location and the trial card. */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<ConnectBinding>() {
    /**
     * hasPurchase drives both the trial rule and the trial card; ads loads and shows the
     * interstitials.
     */
    @Inject lateinit var purchases: PurchaseManager
    @Inject lateinit var ads: AdManager

    /**
     * Scoped to this fragment, whereas mainViewModel below is shared with the host activity.
     */
    val homeViewModel by viewModels<HomeViewModel>()
    val mainViewModel by activityViewModels<MainViewModel>()

    /** An interstitial is on its way or showing. */
    var adReadyFlag = false
    /** The rate dialog was opened for the running connect. */
    var rateShownFlag = false
    /** Free-with-ads mode for the running attempt: its interstitial is still due. */
    var trialActive = false
    val isTrialActive get() = trialActive
    /** The view has handled its first connection state; later states may open the after-connect screen. */
    var isSetupFlagSet = false
        private set
    var connectAnimationStarted = false
    var adFreeConnection = false
    /** Set while moving to the after-connect screen. */
    var isDisconnecting = false
    /**
     * A mutable box, so showVpnStatus can both read the request set in loadData and clear it for
     * the next state; a plain Boolean argument could not be cleared.
     */
    private val stopIndicate = Ref.BooleanRef()

    /**
     * Helpers that take the fragment explicitly; selectServerAndConnect uses them to set the trial
     * state and show the trial card.
     */
    companion object {
        fun setTrialActive(fragment: HomeFragment, active: Boolean) {
            fragment.trialActive = active
        }

        fun setTrialCardVisible(fragment: HomeFragment, visible: Boolean) {
            fragment.binding.trialCard.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
        }

        fun refreshConnection(fragment: HomeFragment) {
            fragment.homeViewModel.refreshConnection()
        }
    }

    /**
     * hasSavedState is ignored, so the same layout serves a fresh view and a restored one.
     */
    override fun getLayoutId(hasSavedState: Boolean) = R.layout.fragment_home

    /** The timer is drawn only while this screen is shown and not being left. */
    fun canDrawTimer() = isResumed && !isDisconnecting

    override suspend fun loadData(savedInstanceState: Bundle?): Any? {
        isSetupFlagSet = false
        // The first state of a new view places the button directly, without the animation.
        stopIndicate.element = true
        // The lambda's requested, connectVisible and disconnectVisible arrive in showVpnStatus as
        // initialFlag, skipInterstitial and silentMode. The finally block sets isSetupFlagSet even
        // when showVpnStatus throws or returns early after the rate prompt.
        homeViewModel.setupUi(viewLifecycleOwner) { state, attempt, requested, connectVisible, disconnectVisible ->
            launchInViewLifecycle {
                try {
                    showVpnStatus(this@HomeFragment, state, attempt, requested, connectVisible, disconnectVisible, stopIndicate)
                } catch (e: CancellationException) {
                    onShowVpnStatusCancelled(this@HomeFragment, e)
                    // Rethrown after clearing the flag, so the coroutine still ends as cancelled.
                    throw e
                } finally {
                    // Set once the new view's first state is handled: only later states end a connect or disconnect.
                    isSetupFlagSet = true
                }
            }
        }
        homeViewModel.observeServer(viewLifecycleOwner) { binding.setServer(it) }
        // Only ConnectionData values reach updateTimer; anything else this observer emits is
        // ignored.
        homeViewModel.observeDatabase(viewLifecycleOwner) { data ->
            launchInViewLifecycle { (data as? app.vpn.ConnectionData)?.let { updateTimer(this@HomeFragment, it) } }
        }

        // Accepting the disclosure re-runs the click, so the disclosure check is made again before
        // any connect.
        setFragmentResultListener(DisclosureDialog.resultKey) { _, _ -> onConnectClick() }
        // A missing parcel gives a null server, which selectServerAndAwait treats as the best
        // location; skipAd is false, so the trial and connect steps may run.
        setFragmentResultListener("server_select_result") { _, bundle ->
            val server = BundleCompat.getParcelable(bundle, "selected_server", RemoteServer::class.java)
            launchInViewLifecycle { selectServerAndConnect(this@HomeFragment, false, server) }
        }

        binding.connectButton.setOnClickLaunch { onConnectClick() }
        binding.locationLayout.setOnClickLaunch { navigate(HomeFragmentDirections.actionToServerSelect()) }
        binding.trialCard.setOnClickLaunch { navigate(HomeFragmentDirections.actionToPremium()) }
        // Purchasers get the card hidden when the view is set up; selectServerAndConnect later
        // sets it visible after each server pick.
        binding.trialCard.visibility = if (purchases.hasPurchase) android.view.View.GONE else android.view.View.VISIBLE
        return true
    }

    /** Connect or disconnect; the prominent disclosure comes first until it is accepted. */
    private fun onConnectClick() {
        // Returns before any trial or connect work, so the disclosure dialog's result is what
        // resumes the flow.
        if (!homeViewModel.isDisclosureAgreed()) {
            navigate(HomeFragmentDirections.actionToDisclosureDialog())
            return
        }
        // Recomputed on every click. Example: no purchase and an unused trial give true, and an
        // interstitial load starts; a purchase gives false, and showVpnStatus then shows no ads.
        trialActive = !purchases.hasPurchase && !homeViewModel.isTrialUsed()
        // Launched and not awaited, so the connect or disconnect below does not wait for the ad to
        // load.
        if (trialActive) launchIfInitialized { loadInterstitialAd(this@HomeFragment) }
        if (homeViewModel.isConnected()) {
            homeViewModel.disconnect(this)
        } else {
            homeViewModel.requestConnect(this)
            // Only a connect can open the rate prompt; rateShownFlag then makes showVpnStatus
            // return right after the pause interstitial, without updating the screen.
            if (homeViewModel.shouldPromptRate()) {
                rateShownFlag = true
                navigate(HomeFragmentDirections.actionToRateDialog())
            }
        }
    }
}

/*
 * Shows a premium purchase screen with three purchase periods. If a purchase already exists,
 * loading leaves the screen at once; otherwise purchase-status and consent observers are
 * registered on the view lifecycle. A successful status triggers loadPrices, which fills the
 * buttons with price text, computes the savings label off the main thread, and wires each button
 * to start a purchase tagged with the source screen. A consent-required event pops the screen once
 * it is resumed. The loadEnabled flag is shared state that stops price loading after the early
 * exit.
 */
package com.melmetro.visionvpn.ui.premium

import android.os.Bundle
import androidx.lifecycle.whenResumed
import androidx.navigation.fragment.navArgs
import app.core.ConsentState
import app.core.PurchaseState
import app.purchase.PurchaseManager
import app.purchase.PurchasePeriod
import app.utils.PriceFormatter
import app.ui.TextResizer
import app.ui.getLocale
import app.ui.launchInViewLifecycle
import app.ui.popBackStack
import app.ui.setOnClickLaunch
import com.pelrevia.utils.ext.launchIfInitialized
import com.melmetro.visionvpn.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.PremiumBinding
import navargs.PremiumFragmentArgs
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat

@AndroidEntryPoint
class PremiumFragment : Hilt_PremiumFragment<PremiumBinding>() {
    @Inject
    lateinit var purchases: PurchaseManager

    private val args: PremiumFragmentArgs by navArgs()
    /**
     * Cleared by loadData when a purchase already exists, so any later loadPrices call returns
     * without touching the view.
     */
    private var loadEnabled = true

    override fun getLayoutId(isTablet: Boolean): Int = R.layout.fragment_premium

    override val screenName: String = "premium_screen"

    override suspend fun fetchData(): Array<Pair<String, Any>> =
        arrayOf("redirect_from" to args.sourceScreen())

    override suspend fun loadData(bundle: Bundle?): Boolean {
        // Already purchased: leave the screen, block price loads and return false before any
        // observer is registered.
        if (purchases.hasPurchase) {
            popBackStack()
            loadEnabled = false
            return false
        }

        // Prices are not loaded here directly; they load only when an observed status reports
        // success.
        purchases.observeStatus(viewLifecycleOwner) { state -> onPurchaseStateChanged(state) }
        purchases.observeConsentState(viewLifecycleOwner) { event ->
            onPurchaseEventChanged(event)
        }
        TextResizer.fit(binding.labelTextView, binding.titleTextView, 24)

        return true
    }

    private fun onPurchaseStateChanged(state: PurchaseState) {
        if (state.isSuccess()) {
            // Reload the prices once the purchase state reports success
            viewLifecycleOwner.launchIfInitialized {
                loadPrices()
            }
        }
    }

    private fun onPurchaseEventChanged(event: ConsentState) {
        if (event.isConsentRequired()) {
            // Popping waits until the destination is reached and the fragment is resumed, so
            // navigation runs only while the screen is active.
            launchInViewLifecycle {
                awaitDestinationReached()
                whenResumed {
                    popBackStack()
                }
            }
        }
    }

    suspend fun loadPrices() {
        if (!loadEnabled || !isViewReady()) return

        val month = purchases.getDetailsForPeriod(PurchasePeriod.SHORT)
        val year = purchases.getDetailsForPeriod(PurchasePeriod.LONG)
        val trial = purchases.getDetailsForPeriod(PurchasePeriod.TRIAL)

        val context = requireContext()

        // A period with no details gets empty button text instead of null.
        binding.secondaryButton.text =
            month?.let { PriceFormatter.getPriceAndPeriodText(it, context, false, false) }.orEmpty()

        binding.primaryButton.text =
            year?.let { PriceFormatter.getPriceAndPeriodText(it, context, false, false) }.orEmpty()

        binding.tertiaryButton.text =
            trial?.let { PriceFormatter.getTrialText(it, context) }.orEmpty()

        // Calculate and set the formatted save percentage
        val savePercentage = purchases.getSavingsPercent(year)
        // The percent instance multiplies by 100 and, with no fraction digits, rounds, so a value
        // of 0.333 shows as 33% in an English locale.
        withContext(Dispatchers.Default) {
            val percentFormatter = NumberFormat.getPercentInstance(requireActivity().getLocale())
            percentFormatter.maximumFractionDigits = 0
            val formattedPercentage = percentFormatter.format(savePercentage)
            val saveText = getString(R.string.save_percent, formattedPercentage)
            // The text is built on a background thread, but the view is updated only on the main
            // thread.
            withContext(Dispatchers.Main) {
                binding.summaryTextView.text = saveText
            }
        }

        // Each click notifies the main activity first and then starts the purchase for that
        // button's period.
        binding.secondaryButton.setOnClickLaunch {
            notifyMainActivity()
            purchases.purchase(PurchasePeriod.SHORT, args.sourceScreen())
        }

        binding.primaryButton.setOnClickLaunch {
            notifyMainActivity()
            purchases.purchase(PurchasePeriod.LONG, args.sourceScreen())
        }

        binding.tertiaryButton.setOnClickLaunch {
            notifyMainActivity()
            purchases.purchase(PurchasePeriod.TRIAL, args.sourceScreen())
        }

        // The label repeats the trial text, or is blank when no trial details exist or the
        // formatter returns null.
        val labelText = if (trial != null) {
            PriceFormatter.getTrialText(trial, requireContext()) ?: ""
        } else {
            ""
        }
        binding.labelTextView.text = labelText
    }
}

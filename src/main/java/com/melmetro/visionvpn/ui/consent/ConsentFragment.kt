/*
 * Shows the consent screen and decides where the user goes next once the stored policy flag is
 * set. If that flag is already set, the layout lookup navigates away at once. Otherwise loadData
 * styles the title and turns two phrases of the policy text into links. It also wires the accept
 * button, which records consent through the view model and then runs the same routing in
 * processConsent.
 */
package com.melmetro.visionvpn.ui.consent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.melmetro.visionvpn.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.ConsentBinding
import app.ui.navigate
import app.ui.setOnClickLaunch
import app.ui.toSpanRange
import javax.inject.Inject
import app.purchase.PurchaseManager

@AndroidEntryPoint
class ConsentFragment : Hilt_ConsentFragment<ConsentBinding>() {
	private val viewModel: ConsentViewModel by viewModels()

	@Inject
	lateinit var purchases: PurchaseManager

    override val screenName: String get() {
        return "consent_screen"
    }

	/**
	 * Returning 0 in place of the consent layout means no screen is inflated, because
	 * processConsent has already navigated away for a user who agreed earlier.
	 */
	override fun getLayoutId(isRestored: Boolean): Int =
		if (viewModel.isConsentAvailable()) {
			processConsent(isRestored)
			0
		} else {
			R.layout.fragment_consent
		}

	override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
		val appTitleText = SpannableStringBuilder("ACME VPN")

		appTitleText.setSpan(
			StyleSpan(ResourcesCompat.getFont(requireContext(), R.font.comfortaa_bold)!!.style),
			0,
			appTitleText.length,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)

		binding?.appTitleTextView?.text = appTitleText

		val privacyPolicy = SpannableStringBuilder(getString(R.string.privacy_policy_text))

		// Spans the first match of linkText, so a phrase found at index 10 with length 5 is linked
		// over characters 10 to 15, end excluded. The tap event is logged only when startActivity
		// does not throw, for example when no app can open the address.
		fun applyClickableLink(linkText: String, url: String, eventName: String) {
			val start = privacyPolicy.indexOf(linkText)
			privacyPolicy.toSpanRange(start, start + linkText.length)
				.add(object : ClickableSpan() {
					override fun onClick(widget: View) {
						runCatching {
							startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
						}.also {
							if (it.isSuccess) {
								analytics.logEvent(eventName)
							}
						}
					}
				})
				.add(UnderlineSpan())
				.add(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.mainTextColor)))
		}
		applyClickableLink(
			linkText = getString(R.string.privacy_policy_partial_terms),
			url = "https://www.app-vendor.example/kullanici-sozlesmesi",
			eventName = "consent_terms_of_use_click"
		)
		applyClickableLink(
			linkText = getString(R.string.privacy_policy_partial_privacy),
			url = "https://www.app-vendor.example/gizlilik-sozlesmesi",
			eventName = "consent_privacy_policy_click"
		)
		binding?.privacyPolicyTextView?.apply {
			// Without this movement method the ClickableSpan objects would not receive taps.
			movementMethod = LinkMovementMethod.getInstance()
			text = privacyPolicy
		}

        binding?.acceptButton?.setOnClickLaunch {

            // If remote config is not enabled yet, the label is swapped for a spinner while
            // waitForRemoteConfig suspends for up to 1.5 seconds, and consent is recorded only
            // after that.
            if (!viewModel.isRemoteConfigReady()) {
                binding?.acceptButton?.text = ""
                binding?.buttonProgressBar?.isVisible = true
                viewModel.waitForRemoteConfig()
            }
            viewModel.markConsentAccepted()
            // The note flag is saved only when the remote PremiumTesting value is 1. Otherwise
            // processConsent finds the note not agreed and opens the trial screen.
            if (viewModel.checkPremiumTesting())
                viewModel.saveConsentShown()
            processConsent(false)
        }

		return true
	}

	/**
	 * Returns false and navigates nowhere until consent is stored. A purchaser goes home, and a
	 * user without the note flag goes to the trial screen. Anyone else has the session counted
	 * unless the fragment was restored, then goes to the second trial screen or home.
	 */
	private fun processConsent(isRestored: Boolean): Boolean {
		if (viewModel.isConsentAvailable()) {
			if (!purchases.hasPurchase) {
				if(viewModel.isPrivacyNoteAgreed()) {
					viewModel.countSession(!isRestored)
					if (viewModel.shouldShowConsentPrompt()) {
						navigate(ConsentFragmentDirections.toTrial2FragmentAction())
					} else {
						navigate(ConsentFragmentDirections.toHomeFragmentAction())
					}
				} else {

					navigate(ConsentFragmentDirections.toTrialFragmentAction())
				}
			} else {
				navigate(ConsentFragmentDirections.toHomeFragmentAction())
			}
			return true
		} else {
			return false
		}
	}
}

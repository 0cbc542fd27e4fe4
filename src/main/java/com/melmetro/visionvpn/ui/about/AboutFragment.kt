/*
 * Wires the about screen's three buttons when data loads. Two of them open external web pages with
 * a VIEW intent, and the third navigates to the open-source licenses screen. Each button reports
 * its own analytics event.
 */
package com.melmetro.visionvpn.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.ui.navigate
import app.ui.setOnClickLaunch
import com.melmetro.visionvpn.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.AboutBinding

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment<AboutBinding>() {
    override val screenName: String = "about_screen"
    override fun getLayoutId(inflater: Boolean) = R.layout.fragment_about

    override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
        binding.privacyPolicyButton.setOnClickLaunch {
            // runCatching stops a failed startActivity, such as when no app can handle the link,
            // from crashing the click handler. The click event is logged only when the launch
            // succeeded.
            runCatching {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.company.example/gizlilik-sozlesmesi")
                    )
                )
            }.also { result ->
                if (result.isSuccess) analytics.logEvent("about_screen_privacy_policy_click")
            }
        }

        binding.termsOfUseButton.setOnClickLaunch {
            runCatching {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.company.example/kullanici-sozlesmesi")
                    )
                )
            }.also { result ->
                if (result.isSuccess) analytics.logEvent("about_screen_terms_of_use_click")
            }
        }

        // Unlike the web links, this event is logged before navigating, whatever the navigation's
        // outcome.
        binding.openSourceLicensesButton.setOnClickLaunch {
            analytics.logEvent("about_screen_open_source_licenses_click")
            navigate(AboutFragmentDirections.toOpenSourceLicenses())
        }
        return true
    }
}

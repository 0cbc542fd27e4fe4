/*
 * Fills the post-connection screen from view model state. It adds an optional extra view, restyles
 * the description, binds trial prices and sets click handlers. fetchData reports the server name,
 * or best_location when the best location was chosen, and yields null when no server data exists.
 */
package com.melmetro.visionvpn.ui.afterconnect

import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import android.os.Bundle
import app.purchase.PurchaseManager
import app.utils.PriceFormatter
import app.ui.TypefaceSpan
import app.ui.UiText
import app.ui.launchInViewLifecycle
import app.ui.navigate
import app.ui.popBackStack
import app.ui.setOnClickLaunch
import com.pelrevia.utils.ext.isAtLeastInitialized
import com.melmetro.visionvpn.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.AfterConnectBinding
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import util.removeFromParent

/** Screen shown after connecting or disconnecting. */
@AndroidEntryPoint
class AfterConnectFragment : Hilt_AfterConnectFragment<AfterConnectBinding>() {
    /**
     * Computed on each access, so the name follows the connection state at that moment.
     */
    override val screenName: String
        get() =
            if (viewModel.isConnected()) "after_connect_screen"
            else "after_disconnect_screen"

    override fun getLayoutId(inflater: Boolean) = R.layout.fragment_after_connect

    @Inject lateinit var purchases: PurchaseManager
    private val viewModel by viewModels<AfterConnectViewModel>()

    override suspend fun fetchData() = viewModel.loadServerData()?.let { data ->
        arrayOf(
            "server_name" to
                (if (data.isBestLocation) "best_location" else data.serverName)
        )
    }

    override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
        val state = viewModel.buildUiState()
        // buildUiState suspends, so the view may be gone by the time it returns. Throwing
        // CancellationException abandons the load rather than touching a dead binding.
        if (!viewLifecycleOwner.isAtLeastInitialized()) throw CancellationException()
        state.view?.let { view ->
            view.removeFromParent()
            binding.rootLayout.addView(view)
        }

        val title = state.description
        val timeText = state.serverName
        val boldFont = ResourcesCompat.getFont(requireContext(), R.font.comfortaa_bold)!!
        // Converts 14sp to whole pixels. For example, a scaled density of 2 gives 28 px.
        val smallSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics
        ).toInt()

        binding.setViewModel(state.copy(
            description = UiText.SpannedText(title, timeText,
                TypefaceSpan(boldFont), AbsoluteSizeSpan(smallSizePx))))

        launchInViewLifecycle {
            PriceFormatter.bindPrices(purchases, binding.trialCard.root)
            // Skips installing the click handler if the lifecycle scope was cancelled while prices
            // were bound.
            ensureActive()
            binding.trialCard.container.setOnClickLaunch {
                val screen = when {
                    viewModel.isConnected() -> "after_connect_screen"
                    else -> "after_disconnect_screen" }
                navigate(AfterConnectFragmentDirections
                    .actionAfterConnectFragmentToPremiumFragment(screen))
            }
        }

        binding.leftImageView.setOnClickLaunch { popBackStack() }
        return true
    }
}

/*
 * Shows the open source licenses text, binding it in as the view model's LiveData delivers it.
 */
package com.melmetro.visionvpn.ui.opensourcelicenses

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.melmetro.visionvpn.R
import ui.binding.SingleTextBinding
import app.ui.observeSkipFirstIt

class OpenSourceLicensesFragment :
    Hilt_OpenSourceLicensesFragment<SingleTextBinding>() {

    private val viewModel: OpenSourceLicensesViewModel by viewModels()

    override fun getLayoutId(isLandscape: Boolean) =
        R.layout.fragment_open_source_licenses

    override suspend fun loadData(savedInstanceState: Bundle?): Boolean {
        viewModel.licenses.observeSkipFirstIt(viewLifecycleOwner) {
            binding.setText(it)
        }
        // Returns true at once; the text arrives later through the observer, not by the time
        // loadData returns.
        return true
    }
}

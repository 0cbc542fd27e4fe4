/*
 * Shows a list of servers and hands the user's choice back to the previous screen as a fragment
 * result under "server_select_result". loadData binds the view model's observers to the view
 * lifecycle. The first list that arrives creates the layout manager and adapter, and later lists
 * are submitted to that same adapter. Clicks are dispatched by item layout: the free-trial card
 * opens the premium screen. A server row either returns a result or, when access is denied, opens
 * the premium screen.
 */
package com.melmetro.visionvpn.ui.serverselect

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.ListBinding
import app.ui.launchInViewLifecycle
import app.ui.navigate
import app.ui.observeSkipFirst
import app.ui.popBackStack
import app.ui.serverlist.ServerSelectAdapter
import app.ui.serverlist.ServerSelectItem

@AndroidEntryPoint
class ServerSelectFragment : Hilt_ServerSelectFragment<ListBinding>() {

    override fun getLayoutId(isTablet: Boolean) = R.layout.fragment_server_select

    override val screenName = "server_locations_screen"

    private val viewModel by viewModels<ServerSelectViewModel>()

    override suspend fun loadData(savedInstanceState: Bundle?): Any? {
        // Tied to viewLifecycleOwner so observation ends when the view is destroyed.
        viewModel.observe(viewLifecycleOwner)
        // Each actions value is stored in the binding's viewModel variable.
        viewModel.actions.observeSkipFirst(viewLifecycleOwner) { binding.viewModel = it }

        viewModel.serverList.observeSkipFirst(viewLifecycleOwner) { serverList ->
            launchInViewLifecycle {
                binding.recyclerView.apply {
                    // The adapter is created only once, so later server lists update the existing
                    // adapter instead of replacing it.
                    if (adapter is ServerSelectAdapter) {
                        (adapter as? ServerSelectAdapter)?.submitList(serverList)
                    } else {
                        layoutManager = LinearLayoutManager(requireContext())
                        adapter = ServerSelectAdapter(::onListItemClick).apply {
                            submitList(serverList)
                        }
                    }
                }
            }
        }

        // Always returns true. The list itself arrives later through the observers.
        return true
    }

    private fun onListItemClick(item: ServerSelectItem) {
        // Items with any other layout ID are ignored.
        when (item.layoutId) {
            R.layout.item_free_trial_card -> {
                navigate(ServerSelectFragmentDirections.toPremiumFragment())
            }

            R.layout.item_list_server -> launchInViewLifecycle {
                // Assumes server rows carry a RemoteServer. Any other data type throws
                // ClassCastException.
                val server = item.data as RemoteServer
                if (server.isBestLocation) {
                    // The best location sends an empty bundle, so the result has no
                    // selected_server entry.
                    setFragmentResult("server_select_result", bundleOf())
                    popBackStack()
                } else if (viewModel.checkAccess(server)) {
                    setFragmentResult(
                        "server_select_result",
                        bundleOf("selected_server" to server)
                    )
                    popBackStack()
                } else {
                    // Denied servers send no result. The premium screen is opened with the
                    // "premium_location_select" source tag.
                    navigate(ServerSelectFragmentDirections.toPremiumFragment("premium_location_select"))
                }
            }
        }
    }

    companion object
}

/*
 * Prepares the state shown after a VPN connect or disconnect. The init coroutine loads the latest
 * stored connection record, or ConnectionData.empty when there is none. It clears data through
 * DatabaseCleaner when neither the saved-state flag nor VpnConnectionManager reports a connection,
 * then completes job. buildUiState waits on that job before reading the record, picks the icon,
 * title and description from the connected flag, and asks for premium status.
 */
package com.melmetro.visionvpn.ui.afterconnect

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ads.AdManager
import app.abtest.DatabaseCleaner
import app.abtest.PremiumRepository
import app.abtest.VpnConnectionManager
import app.purchase.PurchaseManager
import app.ui.UiText
import app.ui.base.BaseViewModel
import app.util.DurationFormatter
import app.vpn.ConnectionData
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.dao.AppDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uistate.AfterConnectUiState

@HiltViewModel
class AfterConnectViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val elapsedTimeUtil: DurationFormatter,
    private val database: AppDatabase,
    private val ads: AdManager,
    private val purchases: PurchaseManager,
    private val dataManager: DatabaseCleaner,
    private val connectionManager: VpnConnectionManager,
    private val fullAccessManager: PremiumRepository
) : BaseViewModel() {

    /**
     * Set only inside the init coroutine, so it is read only after job.join() in buildUiState.
     */
    private lateinit var lastServerData: ConnectionData
    /**
     * Defaults to true when the "isConnected" key is missing from the saved state.
     */
    private val connected: Boolean = savedStateHandle["isConnected"] ?: true

    // Completed once the last server data has been loaded
    private val job = SupervisorJob()

    init {

        viewModelScope.launch {
            lastServerData = database.connectionDao().getLatestSuspend() ?: ConnectionData.empty

            // Both checks must say disconnected before data is cleared; a saved flag of false
            // alone is not enough while the manager still reports a connection.
            if (!isConnected() && !connectionManager.isConnected()) {
                dataManager.clearDataAsync()
            }

            job.complete()
        }
    }

    suspend fun buildUiState(): AfterConnectUiState {
        job.join()

        val serverName = lastServerData.serverName.orEmpty()
        // Elapsed time is the record's currentTime minus its startTime; for example, start 1000
        // and current 61000 pass 60000 to formatDuration.
        val elapsed = lastServerData.currentTime - lastServerData.startTime
        val duration = elapsedTimeUtil.formatDuration(elapsed)

        // Only the disconnected text includes the duration; the connected text takes the server
        // name alone.
        val descriptionText: UiText = if (connected) {
            UiText.ResourceText(R.string.after_connect_desc_text, serverName)
        } else {
            UiText.ResourceText(
                R.string.after_disconnect_text,
                serverName,
                duration
            )
        }

        val iconRes = if (connected) {
            R.drawable.ic_state_connected
        } else {
            R.drawable.ic_state_disconnected
        }

        val titleRes =
            if (connected) R.string.connection_succeed else R.string.state_disconnected

        // An active subscription is enough for full access; otherwise the config is refreshed
        // before fetchPremium gives the answer.
        val isPremium = if (purchases.hasSubscription()) {
            true
        } else {
            fullAccessManager.refreshConfig()
            fullAccessManager.fetchPremium()
        }

        return AfterConnectUiState(
            stateIcon = iconRes,
            title = titleRes,
            description = descriptionText,
            serverName = serverName,
            hasFullAccess = isPremium
        )
    }

    /**
     * Queries the DAO again instead of returning lastServerData, and can return null where init
     * falls back to the empty record.
     */
    suspend fun loadServerData(): ConnectionData? {
        return database.connectionDao().getLatestSuspend()
    }

    fun isConnected(): Boolean {
        return connected
    }
}

/*
 * Holds the home screen's connection UI state and turns the VPN status stream into
 * button-visibility decisions for the fragment. setupUi observes vpnStatus, updates
 * connectRequested, isConnected and the two button flags, then hands the result to the fragment's
 * callback. connect, requestConnect and disconnect set those same flags ahead of time before
 * delegating to the connection controller, and the next status emission reconciles them. The
 * observer completes two SupervisorJobs, so coroutines calling joinScope or awaitConnected suspend
 * until a status has actually been handled. The remaining methods are thin pass-throughs to the
 * controller, the preferences, the purchase manager and the connection DAO.
 */
package com.melmetro.visionvpn.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.pelrevia.utils.ext.doOnOwnerDestroy
import com.pelrevia.utils.ext.isAtLeastInitialized
import com.melmetro.visionvpn.data.dao.AppDatabase
import com.melmetro.visionvpn.data.model.RemoteServer
import connection.ConnectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.abtest.PremiumAbTest
import app.abtest.RemoteConfigManager
import app.abtest.VpnConnectionController
import app.abtest.VpnConnectionManager
import app.purchase.PurchaseManager
import vpn.state.VpnStatus
import app.ui.FragmentHost
import app.ui.launchInViewLifecycle
import app.ui.observeSkipFirst
import app.ui.observeSkipFirstIt

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val serverManager: VpnConnectionController,
    private val connectionManager: VpnConnectionManager,
    private val database: AppDatabase,
    private val purchases: PurchaseManager,
    private val remoteConfigManager: RemoteConfigManager,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Notification intent flag received from the navigation arguments.
     */
    private var fromNotification: Boolean = savedStateHandle.get<Boolean>("isFromNotification") ?: false

    /**
     * True until the first connection state after (re)attaching the UI has been handled.
     */
    private var uiInitialized = true

    /**
     * Job completed whenever a connection state has been handled.
     */
    private val uiJob = SupervisorJob()

    /**
     * Job joined by [joinScope]; completed once a non-initializing state has been handled.
     */
    private val scopeJob = SupervisorJob()

    /**
     * Flag indicating if a connection request from the user is pending.
     */
    private var connectRequested = false

    /**
     * Flag reflecting current connection status (connected or not).
     */
    private var isConnected = false

    /**
     * Tracks whether the connect button is visible or not.
     */
    private var connectButtonVisible = false

    /**
     * Tracks whether the disconnect button is visible or not.
     */
    private var disconnectButtonVisible = false

    /**
     * Currently selected index.
     */
    private var selectedIndex = 0

    /**
     * Current connection state as reported by user actions or connection manager.
     */
    private var connectionState = ConnectionState.NONE

    /** Scene the connect button's MotionLayout heads for, and the connected session's server as stored. */
    private var transitionState = 0
    private var currentServer: RemoteServer? = null

    /**
     * The value reaches action typed as Any?, so callers must cast it to the DAO's row type
     * themselves.
     */
    fun observeDatabase(lifecycleOwner: LifecycleOwner, action: (value: Any?) -> Unit) =
        database.connectionDao()
            .getLatestLiveData()
            .observeSkipFirst(lifecycleOwner, action)

    /**
     * Relays every connectedServer value, including null, to action while owner's lifecycle allows
     * observation.
     */
    fun observeServer(owner: LifecycleOwner, action: (RemoteServer?) -> Unit) {
        serverManager.connectedServer.observe(owner) {
            action(it)
        }
    }

    /**
     * Returns false only when the home-reach flag is still unset, and sets it in the same call.
     * Every later call returns true.
     */
    fun ensureSubscribed(): Boolean{
        if(!prefManager.isHomeReachSent()){
            prefManager.markHomeReachSent()
            return false
        }
        return true
    }

    /**
     * Only one callback is dispatched per handled status, and it receives the status, the stored
     * connectionState, connectRequested and the connect and disconnect button flags in that order.
     */
    fun setupUi(
        lifecycleOwner: LifecycleOwner,
        action: (VpnStatus, ConnectionState, Boolean, Boolean, Boolean) -> Unit
    ) {
        // Re-arms uiInitialized when this view owner is destroyed, so the next attached view
        // treats its first status as fresh and can adopt an in-flight connect or disconnect.
        lifecycleOwner.doOnOwnerDestroy { uiInitialized = true }

        serverManager.vpnStatus.observeSkipFirstIt(lifecycleOwner) { state ->
            // Loading states arriving before any UI handling or user request are skipped
            if (!uiInitialized && !connectRequested && (state is VpnStatus.Loading || state is VpnStatus.Loaded)) {
                // Both jobs are still completed on this early return so that joinScope callers do
                // not wait forever when only loading statuses arrive.
                uiJob.complete()
                scopeJob.complete()
                return@observeSkipFirstIt
            }
            // Only for the first status after attaching, and only for purchasers or premium-test
            // users, an in-flight Connecting or Disconnecting is treated as the user's own
            // request. The button flags below then follow it.
            if (uiInitialized && (purchases.hasPurchase || isPremiumTesting())) {
                when (state) {
                    is VpnStatus.Connecting -> {
                        setConnectRequested(true)
                        setConnectionState(ConnectionState.CONNECT)
                    }
                    is VpnStatus.Disconnecting -> {
                        setConnectRequested(true)
                        setConnectionState(ConnectionState.DISCONNECT)
                    }
                    else -> Unit
                }
            }

            // Cleared after the first status, so later statuses skip the sync above and can take
            // the loading shortcut at the top.
            uiInitialized = false

            // Update and track isConnected state
            val isConnectedState = state.isDisconnecting
            // Read before the field is overwritten so that a transition can be detected. For
            // example, previous false and new true resets the request flag, restarts the service
            // and, unless this status came from the notification, increments the connected count.
            val isConnectedPreviousState = isConnected()
            // A local copy is taken because the field is cleared two lines down, and the check
            // below needs the value as it was for this status.
            val fromNotification = this.fromNotification
            this.isConnected = isConnectedState
            this.fromNotification = false
            TAG.logd {
                "setupUi: isConnectedState changed with state $state to $isConnectedState"
            }
            if (isConnectedPreviousState != isConnectedState) {
                // Reset the connect request flag when state changes
                setConnectRequested(false)
                if (isConnectedState) {
                    refreshConnection()
                    if (!fromNotification) {
                        prefManager.incrementConnectedCount()
                    }
                }

            }

            // On an error, both buttons are hidden and isConnected is forced to false, even if the
            // transition above treated it as connected. The next status is therefore compared
            // against false.
            if (state.hasErrorMessage) {
                connectButtonVisible = false
                disconnectButtonVisible = false
                this.isConnected = false
            } else {
                // Handle button visibility based on state
                connectButtonVisible = state is VpnStatus.Connecting || connectRequested && (state.isLoading || state is VpnStatus.Loaded)
                disconnectButtonVisible = state is VpnStatus.Disconnecting
            }

            // The current connectionState is snapshotted and passed to action along with the
            // flags.
            val connectionState = connectionState
            // The callback runs only once the owner is at least initialized, but the flags above
            // are updated either way.
            if (lifecycleOwner.isAtLeastInitialized()) {
                TAG.logd { "setupUi: Dispatching state: $state." }
                action(state, connectionState, connectRequested, connectButtonVisible, disconnectButtonVisible)
            }
            // A completed job stays completed, so after the first handled status joinScope returns
            // at once. scopeJob waits past Initializing so that awaitConnected reads a settled
            // isConnected.
            uiJob.complete()
            if (state !is VpnStatus.Initializing) scopeJob.complete()
        }
    }

    fun selectServer(server: RemoteServer) {
        serverManager.selectServer(server)
    }

    fun setConnectionState(state: ConnectionState) {
        connectionState = state
    }

    fun getConnectionState(): ConnectionState {
        return connectionState
    }

    fun setConnectRequested(value: Boolean) {
        connectRequested = value
    }

    fun clearSelectedServer(fragment: HomeFragment) {
        // The suspending clear is started through fragment.launchInViewLifecycle rather than
        // viewModelScope.
        fragment.launchInViewLifecycle {
            serverManager.clearSelectedServer(fragment)
        }
    }

    /**
     * Sets the same early flags as requestConnect but asks the controller to update its state,
     * without refreshing the status first.
     */
    fun connect(fragment: HomeFragment) {
        connectRequested = true
        connectButtonVisible = true
        disconnectButtonVisible = false
        connectionState = ConnectionState.CONNECT

        serverManager.updateConnectionState(fragment)
    }

    /**
     * Only changes the selected server; it leaves every connection flag here untouched.
     */
    fun connectRemote(fragment: HomeFragment, remoteServer: RemoteServer) {
        fragment.launchInViewLifecycle {
            serverManager.changeSelectedServer(fragment, remoteServer)
        }

    }

    fun shouldPromptRate(): Boolean{
        return prefManager.shouldPromptRate()
    }

    fun refreshConnection() {
        // Runs in viewModelScope, so a restart still in progress is cancelled when this view model
        // is cleared. setupUi calls this whenever isConnected turns true.
        viewModelScope.launch {
            connectionManager.restartService()
        }
    }

    fun requestConnect(fragment: HomeFragment) {
        connectRequested = true
        connectButtonVisible = true
        disconnectButtonVisible = false
        connectionState = ConnectionState.CONNECT

        // Refreshed first, as disconnect does: a refresh after the connect could re-post the old status over the
        // connect's own (a quick failure's error).
        serverManager.refreshStatus()

        serverManager.connect(fragment)
    }

    fun disconnect(fragment: FragmentHost) {
        // connectRequested is set for disconnects as well. It is reset once isConnected changes,
        // and until then a loading status shows the connect button.
        connectRequested = true
        connectionState = ConnectionState.DISCONNECT
        disconnectButtonVisible = true
        connectButtonVisible = false

        serverManager.refreshStatus()
        serverManager.disconnect(fragment)
    }

    suspend fun joinScope(){
        scopeJob.join()
    }

    /**
     * Suspends until scopeJob completes in setupUi, then returns the isConnected value that the
     * observer last stored.
     */
    suspend fun awaitConnected(): Boolean{
        joinScope()
        return isConnected
    }

    /**
     * A suspending one-shot read of the same DAO that observeDatabase watches as LiveData.
     */
    suspend fun loadDatabase() = database.connectionDao().getLatestSuspend()

    fun getSelectedIndex(): Int{
        return selectedIndex
    }

    fun setSelectedIndex(index: Int){
        selectedIndex = index
    }

    fun getSelectedServer(): RemoteServer?{
        // Reads the LiveData's current value, which is null until the controller has posted a
        // server.
        return serverManager.connectedServer.value
    }

    fun isConnectRequested(): Boolean{
        return connectRequested
    }

    fun isDisclosureAgreed(): Boolean{
        return prefManager.isProminentDisclosureAgreed
    }

    fun isConnected(): Boolean{
        return isConnected
    }

    fun isConnectButtonVisible(): Boolean{
        return connectButtonVisible
    }

    fun isDisconnectButtonVisible(): Boolean{
        return disconnectButtonVisible
    }

    /**
     * Returns isConnected, which setupUi keeps in step with the VPN status.
     */
    fun isReadyToConnect() = isConnected

    fun isTrialUsed() = purchases.isTrialUsed()

    fun setTransitionState(state: Int) {
        transitionState = state
    }

    fun setCurrentServer(server: RemoteServer) {
        currentServer = server
    }

    /**
     * True only when the stored integer under the premium-testing remote config key equals 1. Any
     * other or missing value gives false.
     */
    fun isPremiumTesting() = prefManager.getInt(PremiumAbTest.PremiumTesting.remoteConfigKey) == 1

    companion object {
        private val TAG = HomeViewModel::class.simpleName
    }
}

/*
 * Runs the VPN connect and disconnect flow for the UI. It fetches the server list, pings each
 * server, picks a server, asks for VPN permission, waits for an ad when the user has no purchase,
 * and drives connectionManager. The engine's VpnUiState stream is turned into VpnStatus LiveData
 * along the way. connect, disconnect and updateConnectionState cancel any running actionJob and
 * launch a new one on the IO scope. connectJob, statusFetchJob, allServers and the selected server
 * are shared across these paths. Completion of a connect or disconnect is signalled through
 * CompletableDeferred values, which the nested block classes complete from engine state changes.
 */
package app.abtest

import android.app.Activity
import android.content.Context
import android.net.VpnService
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ads.AdManager
import app.analytics.AnalyticsManager
import app.ui.AppCoroutineScopes
import app.ui.ServerState
import app.ui.LoggingLiveData
import app.ui.UiText
import kotlinx.coroutines.coroutineScope
import app.ui.setValueSuspend
import app.ui.isDebuggable
import app.ui.postIfChanged
import app.ui.refresh
import app.ui.toIconState
import model.VpnUiState
import app.network.ApiInterface
import app.purchase.PurchaseManager
import vpn.state.VpnStatus
import com.pelrevia.utils.ext.isAtLeastInitialized
import com.pelrevia.utils.ext.waitUntilResumed
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import com.melmetro.visionvpn.ui.MainActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pelrevia.utils.ext.launchWhenResumedInFragment
import util.runScopedJoin
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import app.ui.FragmentHost
import app.ui.observeFirstMatching

class VpnConnectionController(
    private val appContext: Context,
    internal val connectionManager: VpnConnectionManager,
    private val dataManager: DatabaseCleaner,
    private val apiClient: ApiClient,
    private val encrypter: Encrypter,
    private val networkController: NetworkMonitor,
    private val purchases: PurchaseManager,
    private val analytics: AnalyticsManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val ads: AdManager
) {

    // Internal State
    var fastestServer: RemoteServer? = null
        /**
         * Written only by setServers, which takes the entry with the smallest pingValue. It stays
         * null until a fetch succeeds, and is null whenever the filtered list is empty.
         */
        private set

    /**
     * Holds the server passed to the latest connectServerInner call.
     */
    private var connectingServer: RemoteServer? = null

    /**
     * Recreated by every connect call. Paths that give up (no servers, no best server, permission
     * denied) cancel it, connectServerInner completes it, and cancelConnection cancels it while
     * active. It is a standalone Job with no children, so cancelling it does not stop actionJob.
     */
    private var connectJob: CompletableJob? = null

    /**
     * Cached result of the last successful fetch after ping filtering. When it is non-empty,
     * fetchServersWithRetry connects from it without a new request.
     */
    private var allServers: List<RemoteServer>? = null

    /**
     * The latest server-fetch coroutine. fetchServersWithRetry joins it so that a second request
     * never overlaps a running one.
     */
    private var statusFetchJob: Job? = null
    /**
     * The current user action (connect, disconnect or reconnect). setServers checks whether it is
     * active before mirroring engine state, and the completion handler installed by connect reacts
     * when it is cancelled.
     */
    private var actionJob: Job? = null

    /**
     * Guards observer registration so that start and stop are each applied at most once in a row.
     */
    private var isObserving = false

    /**
     * Dispatcher used by pingServer for every ping.
     */
    private val pingContext: CoroutineContext = AppCoroutineScopes.pingDispatcher

    /**
     * Matches a decimal followed by a slash, such as "12.34/". It is compiled on first access.
     */
    private val floatPattern: Pattern by lazy { Pattern.compile("\\d+\\.\\d+/") }

    internal val numberPattern: Pattern by lazy(compileNumberPattern)

    // Config
    private val isDev = appContext.isDebuggable()

    /**
     * Completed at the end of the init block, right after observation is started.
     */
    private val initJob: CompletableJob = Job()

    // Public State exposed to UI
    private val _vpnStatus: MutableLiveData<VpnStatus> = LoggingLiveData(VpnStatus.Initializing)
    val vpnStatus: LiveData<VpnStatus> = _vpnStatus
    /**
     * Exposes the same mutable instance as _vpnStatus, so the nested block classes can post
     * statuses.
     */
    internal val connectionStateValue: MutableLiveData<VpnStatus> get() = _vpnStatus

    /**
     * Published only by setServers, on the main dispatcher.
     */
    private val _serverList = MutableLiveData<List<RemoteServer>>()
    val serverList: LiveData<List<RemoteServer>> = _serverList

    /**
     * The user's chosen server; null means pick the best server automatically. Writes through
     * selectServer are skipped while it is locked.
     */
    private val _connectedServer = ServerState()
    val connectedServer: LiveData<RemoteServer?> = _connectedServer

    /**
     * Attached by startObservingConnectionManager and detached by stopObservingConnectionManager.
     * Each engine state is converted with toIconState before it is posted.
     */
    private val observer = Observer<VpnUiState> {
        _vpnStatus.postIfChanged(it.toIconState())
    }

    /**
     * Construction only launches work. Observation is registered from a coroutine on appScope, and
     * fetchServers starts the network wait and first fetch on the IO scope, so the constructor
     * returns before any servers exist.
     */
    init {
        startObservingConnectionManager()
        initJob.complete()
        fetchServers()
    }

    /**
     * Connects to the best server, fetching the list first when there is no cached list. With no
     * cache it runs initializeServers up to twice, stopping early once allServers is set. If the
     * list is still null or empty, it cancels connectJob and posts a FETCH error.
     */
    private suspend fun fetchServersWithRetry(fragment: FragmentHost, isReconnect: Boolean) {
        // For example, if the startup fetch is still waiting for network, this call suspends until
        // that fetch ends and then reads its result from allServers.
        statusFetchJob?.join() // Avoid parallel fetch

        val servers = allServers
        if (!servers.isNullOrEmpty()) {
            connectBestServer(fragment, servers, isReconnect)
            return
        }

        // The range 1 until 3 yields attempts 1 and 2, so at most two fetches run here. Each one
        // is stored as statusFetchJob.
        for (attempt in 1 until 3) {
            val job = AppCoroutineScopes.ioScope.launch { initializeServers(attempt > 0) }
            statusFetchJob = job
            job.join()
            // A non-null but empty list also ends the loop; the empty case is reported just below.
            if (allServers != null) {
                break
            }
        }

        val fetchedServers = allServers
        if (fetchedServers.isNullOrEmpty()) {
            // No server could be fetched, so the connect attempt is cancelled and the UI gets the
            // fetch-failure text.
            connectJob?.cancel()
            _vpnStatus.postValue(
                VpnStatus.Error(
                    UiText.ResourceText(R.string.failed_to_fetch_servers),
                    VpnStatus.ErrorType.FETCH
                )
            )
            return
        }

        connectBestServer(fragment, fetchedServers, isReconnect)
    }

    /**
     * Performs the actual connection once permission is settled. It waits for the connect ad,
     * posts Connecting, then suspends in connectToServer until the engine reports Connected or an
     * error. It logs a success or failure analytics event in which auto-picked servers are named
     * "best_location".
     */
    private suspend fun connectServerInner(fragment: FragmentHost, server: RemoteServer, isReconnect: Boolean) {
        val messageRes =
            if (isReconnect) R.string.state_reconnecting else R.string.state_connecting

        connectingServer = server
        // Completing connectJob here means cancelConnection no longer sees it as active. The
        // cancel inside the nested disconnectInternal call then has no effect on it.
        connectJob?.complete()

        var stateObserver: Observer<VpnUiState>? = null
        // runCatching also captures CancellationException, so cancellation does not propagate out
        // of this method; the branch below handles it.
        val result = runCatching {
            coroutineScope {
                waitForAds(true)
                _vpnStatus.postValue(VpnStatus.Connecting(messageRes))
                stateObserver = connectToServer(fragment, server, isReconnect, messageRes)
            }
        }

        result.exceptionOrNull()?.let { error ->
            analytics.logEvent(
                "connection_fail",
                "server_name" to if (server.isBestLocation) "best_location" else server.serverName
            )
            // Real failures post a generic CONNECT error. A cancellation only detaches the status
            // observer, on the main dispatcher.
            if (error !is CancellationException) {
                Log.e(TAG, "connectToServerInternal: Failed to connect.", error)
                _vpnStatus.postValue(
                    VpnStatus.Error(
                        UiText.ResourceText(R.string.error),
                        VpnStatus.ErrorType.CONNECT
                    )
                )
            } else {
                stateObserver?.let { registeredObserver ->
                    withContext(AppCoroutineScopes.mainDispatcher) {
                        connectionManager.status.removeObserver(registeredObserver)
                    }
                }
            }
        }

        // Success means connectToServer returned, which happens after StateResultBlock saw
        // Connected.
        if (result.isSuccess) {
            analytics.logEvent(
                "connection_succeed",
                "server_name" to if (server.isBestLocation) "best_location" else server.serverName
            )
        }
    }

    /**
     * Tears down the tunnel. It cancels connectJob, posts Disconnecting with reconnect or
     * disconnect wording, asks the engine to disconnect, and suspends in awaitDisconnected until
     * the engine reports stopped. ServerConnectBlock also calls it with isReconnect true before
     * every connect.
     */
    private suspend fun disconnectInternal(fragment: FragmentHost, isReconnect: Boolean = false) {
        connectJob?.cancel()

        val disconnectMessageRes =
            if (isReconnect) {
                R.string.state_reconnecting
            } else {
                R.string.state_disconnecting
            }

        _vpnStatus.postValue(VpnStatus.Disconnecting(disconnectMessageRes))

        // Only purchasing or test-group users pause here: 2000 ms for a plain disconnect and 500
        // ms when reconnecting.
        if (purchases.hasPurchase || isConnectionTesting()) {
            if (!isReconnect) {
                delay(2000L)
            } else {
                delay(500L)
            }
        }

        var stateObserver: Observer<VpnUiState>? = null
        val result = runCatching {
            connectionManager.disconnect()
            coroutineScope {
                // The ad is awaited inside observeAndStopConnection.
                stateObserver = awaitDisconnected(fragment, isReconnect, disconnectMessageRes)
            }
        }

        val error = result.exceptionOrNull()
        // When cancelled, the status observer is detached from a separate coroutine on appScope
        // instead of the cancelled one.
        if (error != null && error is CancellationException) {
            AppCoroutineScopes.appScope.launch {
                stateObserver?.let { connectionManager.status.removeObserver(it) }
            }
        }
    }

    /**
     * Picks the lowest-scoring server with a positive score. Non-purchasing users outside the test
     * group see only free servers unless checkPremium is false. It returns null when nothing
     * qualifies, for example an empty list or all scores at 0.
     */
    private suspend fun findBestServer(servers: List<RemoteServer>, checkPremium: Boolean = true): RemoteServer? {
        // Premium/Testing -> All servers, Else -> Free servers only
        val targetServers =
            if (!checkPremium || purchases.hasPurchase || isConnectionTesting()) servers else servers.filter { it.isFree }

        var bestServer: RemoteServer? = null
        var lowestLoad = Int.MAX_VALUE
        // Servers with score 0 or below are never candidates.
        for (server in targetServers.filter { it.score > 0 }) {
            val load = server.score
            // The strict comparison keeps the first of equal scores. For scores 0, 40, 25 and 25,
            // the 0 is skipped, 40 is taken first, then replaced by the first 25, and the second
            // 25 does not replace it.
            if (lowestLoad > load) {
                bestServer = server
                lowestLoad = load
            }
        }
        // Returns a copy, so the isBestLocation flag set by connectBestServer lands on the copy
        // and not on the entry held in allServers.
        return bestServer?.copy()
    }

    /**
     * Ensures VPN permission before connecting. The host fragment must be at least initialized, or
     * an incorrect_state USER_PERMISSION error is posted. When VpnService.prepare returns a
     * consent intent, the intent is shown and its result decides between connecting and posting an
     * error.
     */
    private suspend fun connectInternal(
        fragment: FragmentHost,
        server: RemoteServer,
        isReconnect: Boolean
    ) {
        // A missing fragment and one not yet initialized are treated alike.
        val hostFragment = fragment.fragment?.takeIf { it.isAtLeastInitialized() }
        if (hostFragment == null) {
            connectJob?.cancel()
            _vpnStatus.setValueSuspend(
                VpnStatus.Error(
                    UiText.ResourceText(R.string.incorrect_state),
                    VpnStatus.ErrorType.USER_PERMISSION
                )
            )
            // When called from connect, actionJob is the coroutine running this code, so this
            // cancels the caller too. connect's completion handler then sees the cancellation and,
            // if the status is not connected, launches a disconnect.
            actionJob?.cancel()
            return
        }

        val messageRes =
            if (isReconnect) R.string.state_reconnecting else R.string.state_connecting

        // A null result from prepare means the app already holds VPN consent; otherwise the
        // returned intent opens the system consent screen.
        val vpnPrepareIntent = VpnService.prepare(appContext)
        val handled: Unit? = if (vpnPrepareIntent != null) {
            _vpnStatus.postValue(VpnStatus.Connecting(messageRes))
            // Waits until the fragment is resumed so the consent screen is launched from a visible
            // screen.
            hostFragment.waitUntilResumed()

            analytics.logEvent("connection_request_popup_view")

            (fragment.fragment?.activity as? MainActivity)?.setVpnRequested(true)

            // Suspends until the consent activity returns; a null result is handled by the run
            // branch below.
            val res = fragment.startActivityAndGetResult(vpnPrepareIntent)

            res?.let {
                // Any result other than RESULT_OK counts as a denial, for example the user backing
                // out of the dialog.
                if (it.resultCode != Activity.RESULT_OK) {
                    analytics.logEvent("connection_request_permission_deny")
                    connectJob?.cancel()
                    _vpnStatus.setValueSuspend(
                        VpnStatus.Error(
                            UiText.ResourceText(R.string.permission_denied),
                            VpnStatus.ErrorType.USER_PERMISSION
                        )
                    )
                    actionJob?.cancel()
                } else {
                    analytics.logEvent("connection_request_permission_accept")
                    // Shows Loading between accepting the dialog and the connect wait.
                    _vpnStatus.setValueSuspend(VpnStatus.Loading())
                    connectServerInner(fragment, server, isReconnect)
                }
            } ?: run {
                connectJob?.cancel()
                _vpnStatus.setValueSuspend(
                    VpnStatus.Error(
                        UiText.ResourceText(R.string.incorrect_state),
                        VpnStatus.ErrorType.USER_PERMISSION
                    )
                )
                actionJob?.cancel()
            }
        } else {
            null
        }

        // Connect directly when the permission is already granted or no action job was cancelled.
        if (handled == null) {
            connectServerInner(fragment, server, isReconnect)
        }
    }

    /**
     * Users whose remote value is 1 are treated like purchasers: they see all servers, skip ads
     * and get the fixed disconnect pauses.
     */
    private suspend fun isConnectionTesting(): Boolean {
        return remoteConfigManager.getRemoteValue(PremiumAbTest.PremiumTesting) == 1
    }

    /**
     * Startup path: waits for the engine, clears a leftover selection when not connected, shows
     * the waiting-for-network message, suspends until the network is up, then fetches servers.
     */
    private suspend fun waitForNetworkAndFetchServers() {
        connectionManager.awaitReady()
        if (!connectionManager.isConnected()) {
            // Clearing the selection makes the next connect pick the best server instead of a
            // previous choice.
            _connectedServer.postValue(null)
        }
        _vpnStatus.postValue(VpnStatus.Loading(R.string.waiting_for_network))
        networkController.waitUntilConnected()
        initializeServers()
    }

    private suspend fun connectBestServer(fragment: FragmentHost, servers: List<RemoteServer>, isReconnect: Boolean) {
        // A null result covers an empty list and a list where no eligible server has a positive
        // score.
        val bestServer = findBestServer(servers)
        if (bestServer == null) {
            connectJob?.cancel()
            _vpnStatus.postValue(
                VpnStatus.Error(
                    UiText.ResourceText(R.string.no_available_best_location_found),
                    VpnStatus.ErrorType.CONNECT
                )
            )
            return
        }
        // The flag makes connectServerInner log the server as "best_location".
        bestServer.isBestLocation = true
        connectInternal(fragment, bestServer, isReconnect)
    }

    // Ping Logic
    private suspend fun pingServers(servers: List<RemoteServer>) {
        // Without an encryption key no server is pinged, and every pingValue is left as it came
        // from the response. initializeServers then keeps only servers whose pingValue is above 0.
        val aesKey = encrypter.awaitEncryptedData()?.encryptionKey
        if (aesKey.isNullOrBlank()) {
            Log.w(
                TAG,
                "processResults: Cannot process, encryption key is null."
            )
            return
        }

        val totalCount = servers.size
        // Shared progress counter handed to every pingServer call together with the total.
        val completedCount = AtomicInteger(0)

        val startedAt = SystemClock.elapsedRealtime()

        // Servers are pinged one after another. ensureActive stops the loop between servers once
        // the fetch is cancelled.
        for (rs in servers) {
            coroutineContext.ensureActive()
            val ip = rs.ipAddress
            val pingVal = pingServer(ip, completedCount, totalCount)

            // Writes the result onto the server object from the response body, which setServers
            // later filters and sorts by.
            rs.pingValue = pingVal
            "processResults: Registering ping value for IP address $ip with value $pingVal."
        }

        // Time taken by the whole ping pass in milliseconds, measured on the elapsed-realtime
        // clock.
        val elapsed = SystemClock.elapsedRealtime() - startedAt
        "processResults: Pinging servers ended. Elapsed: $elapsed ms."
    }

    /**
     * The flag flips at once, so a second call returns even before the launched registration has
     * run.
     */
    private fun startObservingConnectionManager() {
        if (isObserving) {
            return
        }
        isObserving = true
        AppCoroutineScopes.appScope.launch {
            connectionManager.status.observeForever(observer)
        }
    }

    /**
     * Requests the server list. It posts Loading, and if no ApiInterface service is available it
     * returns with allServers unchanged. On success it pings and stores the servers; a
     * non-successful HTTP response is logged and recorded in lastError instead.
     */
    private suspend fun initializeServers(isFragmentInit: Boolean = false) {
        _vpnStatus.postValue(VpnStatus.Loading(R.string.requesting_servers))

        val call = apiClient.getService(ApiInterface::class)?.getServers()
        if (call == null) {
            Log.w(
                TAG,
                "initializeServers: Failed to fetch: ApiInterface was null."
            )
            return
        }

        var isFetched = false
        var lastError = ""
        // Retries until a response arrives; failed executions wait five seconds first.
        while (!isFetched) {
            coroutineContext.ensureActive()
            val result: Result<Unit> = runCatching {
                // Each attempt clones the call, because an executed call cannot be executed again.
                // execute blocks, which is why callers run this on the IO scope.
                val res = call.clone().execute()
                coroutineContext.ensureActive()
                if (res.isSuccessful) {
                    // A null body throws here; runCatching treats that like any other failure,
                    // with the five-second wait.
                    val remoteServers = res.body()!!
                    pingServers(remoteServers)
                    // Servers without a positive ping are dropped: pingValues 35.2, 0.0 and -1.0
                    // leave only the first.
                    setServers(remoteServers.filter { it.pingValue > 0.0f })
                } else {
                    // An HTTP error still counts as a received response, so the loop ends without
                    // calling setServers and allServers keeps its previous value.
                    val errorMsg =
                        "initializeServers: Response is not successful. Code: " + res.code() + ", " +
                                "message: " + res.message() + ", errorBody: \n" +
                                res.errorBody()?.string()

                    Log.e(TAG, errorMsg)
                    lastError = errorMsg
                }
            }

            // A cancellation thrown by ensureActive is captured here as well. The following delay
            // then throws, because the coroutine is cancelled, and that ends the loop.
            result.exceptionOrNull()?.let { e ->
                Log.e(TAG, "initializeServers: Failed to execute servers call.", e)
                lastError = e.message ?: "Debug: Unknown error."
                delay(5000L)
            }

            if (result.isSuccess) {
                isFetched = true
            }
        }
    }

    /**
     * Stores the fetched list, records the fastest server, and publishes the list on the main
     * dispatcher. It also updates the status from the engine's current state; nothing is posted
     * when that state is null.
     */
    private suspend fun setServers(servers: List<RemoteServer>) {
        val infoText = TextUtils.join("\n", servers)

        "setServers: Current server info: $infoText"

        this.allServers = servers
        // Returns the first server with the smallest pingValue, or null for an empty list.
        fastestServer = servers.minByOrNull { it.pingValue }

        // LiveData.value may only be set on the main thread, hence the dispatcher switch.
        withContext(AppCoroutineScopes.mainDispatcher) {
            _serverList.value = servers
            connectionManager.status.value?.let { state ->
                if (state is VpnUiState.Disconnected || state is VpnUiState.NotConnected) {
                    _vpnStatus.value = VpnStatus.Loaded
                } else if (actionJob?.isActive != true) {
                    // Only mirror the connection state when no action is running.
                    _vpnStatus.value = state.toIconState()
                }
            }
        }
    }

    /**
     * Mirror of startObservingConnectionManager: the flag clears at once and the observer is
     * removed from a launched coroutine.
     */
    private fun stopObservingConnectionManager() {
        if (!isObserving) {
            return
        }
        isObserving = false
        AppCoroutineScopes.appScope.launch {
            connectionManager.status.removeObserver(observer)
        }
    }

    /* -----------------------------------------------------------------------------
       *** Ads Logic ***
       ----------------------------------------------------------------------------- */
    internal suspend fun waitForAds(isConnecting: Boolean) {
        // Users who own a purchase never wait for ads.
        if (purchases.hasPurchase) {
            return
        }

        if (isConnectionTesting()) {
            return
        }

        // Start time for the elapsed-time message at the end.
        val started = SystemClock.elapsedRealtime()
        "waitForAds: Started. isConnecting: $isConnecting"

        // Sized for two entries, though each call adds exactly one ad: the connect unit when
        // connecting and the disconnect unit otherwise.
        val deferredList = ArrayList<Deferred<Unit>>(2)
        if (isConnecting) {
            deferredList.add(loadAd("YOUR_CONNECT_AD_UNIT_ID"))
        } else {
            deferredList.add(loadAd("YOUR_DISCONNECT_AD_UNIT_ID"))
        }

        // An ad failure is printed and ignored, so it never stops the connect or disconnect that
        // called this.
        runCatching { deferredList.awaitAll() }.exceptionOrNull()?.printStackTrace()

        val elapsed = SystemClock.elapsedRealtime() - started
        "waitForAds: Finished. isConnecting: $isConnecting, elapsed: $elapsed ms."
    }

    /**
     * Stops whatever is in progress and returns true if something was stopped. An active
     * connectJob and an active actionJob are cancelled. A finished actionJob with a connected
     * engine leads to a disconnect. With no actionJob at all, a disconnect is launched but the
     * result is true only if connectJob was cancelled.
     */
    fun cancelConnection(): Boolean {
        var isCancelled = false

        val currentConnectJob = connectJob
        if (currentConnectJob != null && currentConnectJob.isActive) {
            currentConnectJob.cancel()
            isCancelled = true
        }

        val currentActionJob = actionJob
        if (currentActionJob != null) {
            if (currentActionJob.isActive) {
                currentActionJob.cancel()
                isCancelled = true
            } else if (connectionManager.isConnected()) {
                // The disconnect runs on the default scope, so this method returns without waiting
                // for it.
                AppCoroutineScopes.default.launch { connectionManager.disconnect() }
                isCancelled = true
            }
        } else {
            // This branch launches a disconnect without setting isCancelled.
            AppCoroutineScopes.default.launch { connectionManager.disconnect() }
        }
        return isCancelled
    }

    /**
     * Starts a connect. It resets connectJob, cancels the previous action, and launches a job that
     * connects to the selected server or, with none selected, fetches and picks the best server.
     * isRefresh selects the reconnecting texts.
     */
    fun connect(
        fragment: FragmentHost,
        isRefresh: Boolean = false
    ) {
        connectJob?.cancel()
        connectJob = Job()

        actionJob?.cancel()

        val job = AppCoroutineScopes.ioScope.launch {
            val selectedServer = connectedServer.value
            if (selectedServer == null) {
                fetchServersWithRetry(fragment, isRefresh)
            } else {
                connectInternal(fragment, selectedServer, isRefresh)
            }
        }
        // Runs on every completion. Only a cancellation while the status is not connected leads to
        // a disconnect, which is launched as a new job.
        job.invokeOnCompletion { cause ->
            if (cause is CancellationException && !isVpnConnected()) {
                AppCoroutineScopes.ioScope.launch { disconnectInternal(fragment) }
            }
        }
        // Stored after launch so that cancelConnection and setServers can see the running connect.
        actionJob = job
    }

    /**
     * Replaces any running action with a plain, non-reconnect disconnect.
     */
    fun disconnect(fragment: FragmentHost) {
        actionJob?.cancel()
        actionJob = AppCoroutineScopes.ioScope.launch {
            disconnectInternal(fragment)
        }
    }

    /**
     * Reconnect path, applied only while the engine is connected. It stops mirroring engine
     * states, disconnects with the reconnect flag, and then starts a fresh connect to the selected
     * server or the best server.
     */
    fun updateConnectionState(fragment: FragmentHost) {
        if (connectionManager.isConnected()) {
            // Mirroring is paused so the states produced by the disconnect are not copied into
            // vpnStatus by the shared observer. StateResultBlock restarts it once a reconnect
            // reaches Connected.
            stopObservingConnectionManager()

            actionJob?.cancel()
            actionJob = AppCoroutineScopes.ioScope.launch {
                disconnectInternal(fragment, true)
                // If the action was cancelled during the disconnect, the reconnect step is
                // skipped.
                ensureActive()
                // Launched on ioScope rather than as a child, so the outer job finishes right away
                // and this new job takes its place as actionJob.
                actionJob = AppCoroutineScopes.ioScope.launch {
                    startObservingConnectionManager()
                    val selectedServer = connectedServer.value
                    if (selectedServer == null) {
                        fetchServersWithRetry(fragment, true)
                    } else {
                        connectInternal(fragment, selectedServer, true)
                    }
                }
            }
        }
    }

    /**
     * Ignored while the server state is locked, leaving the current selection in place.
     */
    fun selectServer(server: RemoteServer?) {
        if (!_connectedServer.isLocked()) {
            _connectedServer.value = server
        }
    }

    /**
     * Replaces statusFetchJob, so a later fetchServersWithRetry joins this fetch.
     */
    private fun fetchServers() {
        statusFetchJob = AppCoroutineScopes.ioScope.launch {
            waitForNetworkAndFetchServers()
        }
    }

    /**
     * Reads the public status, so it reflects the last posted VpnStatus and not the engine
     * directly.
     */
    private fun isVpnConnected(): Boolean {
        return vpnStatus.value?.isConnected == true
    }

    /**
     * Runs pingToServer on pingContext with the shared counter and total, and returns its Float
     * result.
     */
    private suspend fun pingServer(address: String, completed: AtomicInteger, total: Int): Float {
        return withContext(pingContext) {
            pingToServer(this, address, completed, total, this@VpnConnectionController)
        }
    }

    /**
     * Changes the selection on the main dispatcher. A running action is restarted through connect,
     * which cancels the old job before launching the new one.
     */
    private suspend fun updateSelectedServer(fragment: FragmentHost, server: RemoteServer?) {
        withContext(AppCoroutineScopes.mainDispatcher) {
            _connectedServer.value = server
            // Restart a running connection with the new selection.
            if (actionJob?.isActive == true) {
                connect(fragment)
            }
        }
    }

    /**
     * Runs on the default scope with a 4000 ms argument. The Deferred is not a child of the
     * caller, so cancelling waitForAds does not cancel the load.
     */
    private fun loadAd(adUnitId: String): Deferred<Unit> {
        return AppCoroutineScopes.default.async {
            ads.loadAd(adUnitId, 4000L)
        }
    }

    fun refreshStatus() {
        _vpnStatus.refresh()
    }

    /**
     * Same as changeSelectedServer with null, which makes the next connect pick the best server.
     */
    suspend fun clearSelectedServer(fragment: FragmentHost) {
        updateSelectedServer(fragment, null)
    }

    suspend fun changeSelectedServer(fragment: FragmentHost, server: RemoteServer?) {
        updateSelectedServer(fragment, server)
    }

    /**
     * Registers the connect observer (ServerConnectBlock) and returns it once the engine reports
     * Connected; an error fails the call.
     */
    private suspend fun connectToServer(fragment: FragmentHost, server: RemoteServer, isReconnect: Boolean, messageRes: Int): Observer<VpnUiState>? {
        // Filled by ServerConnectBlock with the observer it registers.
        val observerRef = Ref.ObjectRef<Observer<VpnUiState>>()
        val done = CompletableDeferred<Unit?>()
        // Returns once the engine has been asked to connect; the outcome arrives later through
        // done.
        coroutineScope { ServerConnectBlock(observerRef, messageRes, isReconnect, fragment, server).invoke(this, done) }
        // Completes normally on Connected and rethrows the IllegalStateException built by
        // StateResultBlock on an error, which connectServerInner catches.
        done.await()
        return observerRef.element
    }

    /**
     * Stops the engine and waits until the status observer (observeAndStopConnection, DisconnectBlock)
     * reports it as stopped; a cancelled wait detaches the observer (removeStatusObserver).
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun awaitDisconnected(fragment: FragmentHost, isReconnect: Boolean, messageRes: Int): Observer<VpnUiState>? {
        // Typed as Any? to match observeAndStopConnection; it is cast back when returned.
        val observerRef = Ref.ObjectRef<Any?>()
        val done = CompletableDeferred<Unit?>()
        try {
            observeAndStopConnection(observerRef, connectionManager, this, isReconnect, messageRes, fragment, done)
            done.await()
        } catch (e: CancellationException) {
            AppCoroutineScopes.appScope.launch { removeStatusObserver(observerRef, this@VpnConnectionController) }
            throw e
        }
        return observerRef.element as Observer<VpnUiState>?
    }

    /**
     * Debug-level log; calls without an argument log an empty message.
     */
    private fun log(message: String = "") {
        Log.d(TAG, message)
    }

    private companion object {
        /**
         * simpleName is nullable, so the tag is typed String?.
         */
        val TAG: String? = VpnConnectionController::class.simpleName
    }


    /**
     * Carries the arguments of one connect attempt. invoke registers the result handler, waits for
     * the engine, posts Connecting, disconnects in reconnect mode and then asks the engine to
     * connect, all in that order.
     */
    inner class ServerConnectBlock(
        private val observerRef: Ref.ObjectRef<Observer<VpnUiState>>,
        private val messageRes: Int,
        private val isReconnect: Boolean,
        private val fragmentHost: FragmentHost,
        private val server: RemoteServer
    ) {
        suspend fun invoke(scope: CoroutineScope, result: CompletableDeferred<Unit?>) {
            val handler = StateChangeHandler(result)
            // The predicate rejects NotConnected and Disconnected, which the disconnect step below
            // produces.
            observerRef.element = connectionManager.status.observeFirstMatching(
                { ConnectableStateFilter.isConnectableState(it!!) },
                { handler.onStateChanged(it!!) }
            )
            // Registration happens before awaitReady, so states emitted while the engine gets
            // ready also reach the handler.
            connectionManager.awaitReady()
            connectionStateValue.postValue(VpnStatus.Connecting(messageRes))
            // Tears down any current tunnel first. The reconnect flag lets DisconnectBlock finish
            // without waiting on the fragment.
            disconnectInternal(fragmentHost, true)
            // The fragment's lifecycle owner is handed to the engine together with the server.
            connectionManager.connect(fragmentHost.lifecycleOwner, server)
        }


        /**
         * Maps each state asynchronously through StateResultBlock. It returns true for every state
         * except Connecting, marking it final for observeFirstMatching.
         */
        inner class StateChangeHandler(private val result: CompletableDeferred<Unit?>) {
            fun onStateChanged(state: VpnUiState): Boolean {
                val isFinal = state != VpnUiState.Connecting
                AppCoroutineScopes.ioScope.launch {
                    StateResultBlock(state, messageRes, isReconnect, result).invoke(this)
                }

                return isFinal
            }

        }

        /**
         * Maps an engine state to VpnStatus for the connect path, where Disconnected counts as a
         * failed connection. Connected completes done and, on a reconnect, restarts mirroring. An
         * error completes done exceptionally, and the other states leave it pending.
         */
        private inner class StateResultBlock(
            private val state: VpnUiState,
            private val messageRes: Int,
            private val reconnect: Boolean,
            private val done: CompletableDeferred<Unit?>
        ) {
            suspend fun invoke(scope: CoroutineScope) {
                val status = when (state) {
                    VpnUiState.Connected -> VpnStatus.Connected()
                    VpnUiState.Connecting -> VpnStatus.Connecting(messageRes)
                    VpnUiState.Disconnecting -> VpnStatus.Disconnecting()
                    VpnUiState.NotConnected -> VpnStatus.NotConnected()
                    VpnUiState.Disconnected ->
                        VpnStatus.Error(
                            UiText.ResourceText(R.string.connection_failed),
                            VpnStatus.ErrorType.CONNECT
                        )

                    is VpnUiState.Error ->
                        VpnStatus.Error(state.message, VpnStatus.ErrorType.CONNECT)
                }
                // Posted before done is completed, so the status is queued by the time
                // connectToServer returns.
                connectionStateValue.postIfChanged(status)
                if (status is VpnStatus.Connected) {
                    if (reconnect) {
                        startObservingConnectionManager()
                    }
                    done.complete(null)
                } else if (status is VpnStatus.Error) {
                    // The exception message is the localized status text, resolved with
                    // appContext.
                    done.completeExceptionally(
                        IllegalStateException(status.getStatusText(appContext).toString())
                    )
                }
            }

        }
    }

    /**
     * Predicate used by ServerConnectBlock's observer.
     */
    private object ConnectableStateFilter {
        fun isConnectableState(state: VpnUiState): Boolean {
            // False only for NotConnected and Disconnected.
            return state != VpnUiState.NotConnected && state != VpnUiState.Disconnected
        }
    }

    
    /**
     * True for every state except Connected and Connecting, so NotConnected, Disconnected,
     * Disconnecting and Error all count as inactive.
     */
    object InactiveStateFilter {
        fun isInactiveState(state: VpnUiState): Boolean {
            return state != VpnUiState.Connected && state != VpnUiState.Connecting
        }
    }

    
    /**
     * Handles one engine state during a disconnect. Only a state mapped to NotConnected ends the
     * wait. On a reconnect, done completes at once; otherwise the fragment wait runs first and the
     * final status is set before done completes.
     */
    inner class DisconnectBlock(
        private val state: VpnUiState,
        private val messageRes: Int,
        private val reconnecting: Boolean,
        private val done: CompletableDeferred<Unit?>,
        private val host: FragmentHost
    ) {
        suspend fun invoke(scope: CoroutineScope) {
            val result: VpnStatus = when (state) {
                VpnUiState.Connected, VpnUiState.Disconnecting ->
                    VpnStatus.Disconnecting(messageRes)

                VpnUiState.Connecting -> VpnStatus.Connecting()
                VpnUiState.NotConnected -> VpnStatus.NotConnected()
                VpnUiState.Disconnected -> VpnStatus.NotConnected()
                is VpnUiState.Error ->
                    VpnStatus.Error(state.message, VpnStatus.ErrorType.CONNECT)
            }

            // Every status except NotConnected is posted and returns early, leaving done
            // incomplete. Disconnected maps to NotConnected here, whereas the connect path maps it to an
            // Error.
            if (result !is VpnStatus.NotConnected) {
                connectionStateValue.postValue(result)
                return
            }

            log("disconnectInternal: Called with isReconnecting: $reconnecting")
            // Reconnects skip the fragment wait, so ServerConnectBlock can go on to connect
            // immediately.
            if (reconnecting) {
                log()
                done.complete(null)
                return
            }

            log()
            // Any failure, including the timeout, is swallowed.
            runCatching {
                withTimeout(0L) {
                    FragmentWaitBlock(host).invoke(this)
                }
            }

            log()
            // Set after the fragment wait, so the NotConnected status is in place before
            // awaitDisconnected returns.
            connectionStateValue.setValueSuspend(result)
            log()
            // Releases the done.await call in awaitDisconnected.
            done.complete(null)
        }

        
        /**
         * Waits for the host fragment to be resumed. It then runs FragmentLifecycleBlock inside
         * runScopedJoin, passing the Job that this block later cancels.
         */
        inner class FragmentWaitBlock(private val host: FragmentHost) {

            suspend fun invoke(scope: CoroutineScope) {
                val fragment = host.fragment
                if (fragment != null) {
                    // With no fragment there is nothing to wait for.
                    fragment.waitUntilResumed()
                }
                runScopedJoin {
                    FragmentLifecycleBlock(host).runOnFragment(this)
                }
            }

            inner class FragmentLifecycleBlock(private val host: FragmentHost) {

                /**
                 * Launches FragmentRestartBlock inside the fragment for when it is resumed. If the
                 * fragment is null, nothing is launched.
                 */
                suspend fun runOnFragment(job: Job) {
                    val fragment = host.fragment
                    if (fragment != null) {
                        fragment.launchWhenResumedInFragment {
                            FragmentRestartBlock(job).invoke(this)
                        }
                    }
                }

                private inner class FragmentRestartBlock(private val job: Job) {

                    /**
                     * Cancels the job passed in from runScopedJoin.
                     */
                    fun invoke(scope: CoroutineScope) {
                        job.cancel()
                    }
                }
            }
        }
    }

    
    /**
     * invoke starts a new network wait and fetch through fetchServers, which replaces
     * statusFetchJob.
     */
    inner class ReconnectBlock(private val reconnectMode: Int) {
        suspend fun invoke(scope: CoroutineScope) {
            val retryOnFailure = reconnectMode == 2
            fetchServers()
        }
    }

    
    /**
     * invoke launches updateConnectionState on the IO scope and stores that job as actionJob.
     */
    inner class ConnectSuspendBlock(private val fragmentHost: FragmentHost) {
        suspend fun invoke(scope: CoroutineScope) {
            val job = AppCoroutineScopes.ioScope.launch {
                LaunchConnectBlock(fragmentHost).invoke(this)
            }
            job.invokeOnCompletion {
                ConnectCancelHandler().invoke(it)
            }
            actionJob = job
        }

        
        inner class LaunchConnectBlock(private val host: FragmentHost) {
            suspend fun invoke(scope: CoroutineScope) {
                updateConnectionState(host)
            }
        }

        
        inner class ConnectCancelHandler {
            /**
             * Posts NotConnected on every completion, including a normal one.
             */
            fun invoke(cause: Throwable?) {
                connectionStateValue.postValue(VpnStatus.NotConnected())
            }
        }
    }

    
    /**
     * Detaches the given observer from the engine status when invoked.
     */
    inner class RemoveObserverBlock(private val observer: Observer<VpnUiState>) {

        suspend fun invoke(scope: CoroutineScope) {
            connectionManager.status.removeObserver(observer)
        }
    }
}

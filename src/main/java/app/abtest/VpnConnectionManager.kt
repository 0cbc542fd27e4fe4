package app.abtest

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.yield
import model.VpnUiState
import app.ui.AppCoroutineScopes
import app.ui.isDebuggable
import app.ui.isMainProcess
import app.ui.observeUntilTrue
import app.ui.resumeSafely
import app.ui.toVpnState
import util.runAsyncAwait
import util.throwInBackground
import com.google.gson.Gson
import com.melmetro.visionvpn.base.core.VpnLevel
import com.melmetro.visionvpn.base.core.IVpnService
import com.melmetro.visionvpn.base.core.OpenVPNService
import com.melmetro.visionvpn.data.model.RemoteServer
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

 class VpnConnectionManager(
     private val context: Context,
     private val prefManager: AppPreferences,
     private val gsonProvider: Provider<Gson>,
) {

    companion object {
        private val TAG = VpnConnectionManager::class.java.simpleName
    }

    private var connectionJob: Job? = null

    private val firstCheck = Job()

    private var service: IVpnService? = null
    private var bound = false
    private var registered = false

    private var connected = false

    private val statusLiveData = MutableLiveData<VpnUiState>()
    val status: LiveData<VpnUiState> = statusLiveData

    private val dispatcher = AppCoroutineScopes.limitedContext(1)

    private val connectionMutex = Mutex()
    private val bindMutex = Mutex()

    private val gson: Gson
        get() = gsonProvider.get()

    private val isMainProcess : Boolean
        get() = context.isMainProcess()

    private fun processIntent(context: Context?, intent: Intent?) {
        if (intent == null) return
        intent.action.let {
            if (it == "com.melmetro.visionvpn.CONNECTION_STATUS_CHANGE_ACTION") {

                // -1 marks a missing extra, so such a broadcast posts no state.
                intent.getIntExtra("com.melmetro.visionvpn.base.core.CONNECTION_STATUS_CHANGE_EXTRA", -1)
                    .takeIf { status -> status != -1 }
                    ?.let { intExtra ->
                        val state = VpnLevel.getStatusFromValue(intExtra)
                        val status = state.toVpnState()
                        // postValue is used because this runs off the main thread; several posts
                        // before the main thread runs deliver only the last one.
                        statusLiveData.postValue(status)
                    }

            } else if (it != "com.melmetro.visionvpn.EmptyBroadcast") {
                if(context != null &&  context.isDebuggable()) {
                    throwInBackground("Got unrecognized action: $it")
                }
            }
        }
    }

    private fun registerStatusReceiver() {
        if (registered) return
        runCatching {
            ContextCompat.registerReceiver(
                context,
                statusReceiver,
                IntentFilter("com.melmetro.visionvpn.CONNECTION_STATUS_CHANGE_ACTION"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }.onSuccess {
            registered = true
        }.onFailure {
            it.printStackTrace()
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = IVpnService.Stub.asInterface(binder)
            bound = true
            // Once connected to OpenVPNService, check the connection state.
            AppCoroutineScopes.appScope.launch {
                checkConnectionState()
            }

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            bound = false
            // Every loss of the service clears the proxy and schedules a new bind on the app
            // scope.
            launchAutoStart()
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            service = null
            bound = false
            launchAutoStart()
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            service = null
            bound = false
            launchAutoStart()
        }
    }

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // One at a time, so the levels are posted in the order they were broadcast.
            AppCoroutineScopes.default.launch(dispatcher) {
                processIntent(context, intent)
            }
        }
    }

    /**
     * Only the main process watches and binds; other processes always take the fallbacks in
     * withServiceOrFallback, and have no check to wait for.
     */
    init {
        if (isMainProcess) {
            startWatching()
        } else {
            firstCheck.complete()
        }
    }

    /**
     * Executes [block] against the bound service in the main process, or executes [then] outside the main process,
     * when no service is bound, or when [block] throws.
     */
    private suspend fun <T> withServiceOrFallback(block: (IVpnService) -> T, then: () -> T): T {
        // Outside the main process the fallback is used directly.

        if (!isMainProcess) {
            return then()
        }

        // In the main process, the call runs on the limited dispatcher while holding the mutex.
        return withContext(dispatcher) {
            // the mutex serializes calls to the service
            connectionMutex.withLock {
                // Returns the result of executing the `then` function if the `service` is null.
                // Otherwise, returns the result of executing the 'block' function with the `service` as an argument.
                val service = service
                if (service == null) {
                    then()
                } else {
                    try {
                        // a failing call falls back to `then`
                        block(service)
                    } catch (e: Exception) {
                        // Any Exception from the remote call, including a dead binder, yields the
                        // fallback value instead of reaching the caller.
                        then()
                    }
                }
            }
        }
    }

    private suspend fun checkConnectionState() {
        // Outside the main process, or with no service bound, the stored preference stands in for
        // the live connected flag.
        connected = withServiceOrFallback({ service -> service.isConnected() }, { prefManager.isServiceActive })
        val connecting = withServiceOrFallback({ service -> service.isConnecting() }, { false })
        withContext(AppCoroutineScopes.mainDispatcher) {
            if (connected) {
                statusLiveData.value = VpnUiState.Connected
            }
            else if (connecting) {
                statusLiveData.value = VpnUiState.Connecting
            } else {
                statusLiveData.value = VpnUiState.NotConnected
            }
            yield()
            // Completing this job releases every caller blocked in awaitReady; later checks
            // complete it again, which changes nothing.
            firstCheck.complete()
        }
    }

    private suspend fun bindToVpnService() {
        if (!isMainProcess) return
        withContext(dispatcher) {
            bindMutex.withLock {
                // skip when already bound or when the service binder is still alive
                if (bound || withServiceOrFallback({ service -> service.asBinder().isBinderAlive }, { false })) return@withContext
                // Registration happens at most once; the registered flag turns later calls into
                // no-ops.
                registerStatusReceiver()
                runCatching {
                    // bound is set only when bindService starts the bind; a refused or thrown call
                    // leaves it false so the next launchAutoStart tries again, and the state is
                    // checked from the fallbacks, so awaitReady returns.
                    bound = context.bindService(Intent(context, OpenVPNService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
                }
                if (!bound) checkConnectionState()
            }
        }
    }

    private fun launchAutoStart(): Job {
        return AppCoroutineScopes.appScope.launch {
            bindToVpnService()
        }
    }

    private fun startWatching() {
        AppCoroutineScopes.appScope.launch {
            connected = withServiceOrFallback({ service -> service.isConnected() }, { prefManager.isServiceActive })
            bindToVpnService()
        }
    }

    suspend fun connect(
        lifecycle: LifecycleOwner?,
        server: RemoteServer?,
    ): Boolean {

        // A still-active earlier connect is stopped first, and its job is cancelled once the stop
        // is confirmed.
        if(connectionJob?.isActive == true) {
            stopConnection()
        }

        // The caller's job is recorded so a later connect can cancel it through stopConnection.
        connectionJob = currentCoroutineContext().job

        OpenVPNService.startVpn(
            context, gson.toJson(server)
        )

        // Resumes with true on Connected and cancels with the error message on Error; the observer
        // returns true only for these two states and keeps waiting otherwise.
        return suspendCancellableCoroutine { continuation ->
            val observer = status.observeUntilTrue() { status ->

                when (status) {
                    VpnUiState.Connected -> {
                        continuation.resumeSafely(true)
                        true
                    }
                    is VpnUiState.Error -> {
                        continuation.cancel(
                            RuntimeException(status.message.resolve(context).toString())
                        )
                        true
                    }
                    else -> false
                }
            }
            // Removal is posted to the main scope because LiveData observers must be removed on
            // the main thread.
            continuation.invokeOnCancellation {
                // remove the observer once cancelled
                AppCoroutineScopes.appScope.launch {
                    status.removeObserver(observer)
                }
            }
        }
    }

    /**
     * Disconnects from the current VPN connection.
     */
    suspend fun disconnect() {
        // wait until the first connection state check has finished
        awaitReady()
        withServiceOrFallback({ service ->
            service.disconnect()
        }, {
        })
    }

    /**
     * Stops an active VPN connection and waits until its state reports it as disconnected.
     */
    suspend fun stopConnection() {
        val stopped = runAsyncAwait {
            val deferred = this
            // A stop is issued only when the service reports connecting, running or connected.
            if (withServiceOrFallback({ service ->
                    service.isConnecting() || service.isRunning || service.isConnected()
                }, {
                    false
                }) == true) {
                val observer = status.observeUntilTrue {
                    when (it) {
                        // Disconnected or NotConnected confirms the stop; Error cancels the deferred
                        // instead.
                        VpnUiState.Disconnected, VpnUiState.NotConnected -> {
                            deferred.complete(true)
                            true
                        }
                        is VpnUiState.Error -> {
                            deferred.cancel()
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                deferred.invokeOnCompletion {
                    // remove the observer once completed
                    AppCoroutineScopes.appScope.launch {
                        status.removeObserver(observer)
                    }
                }
                withServiceOrFallback({ service ->
                    service.stopVpn(false)
                }, {
                    // If the service cannot be reached, the observer is dropped and the result is
                    // false, so the recorded connect job is left alone.
                    AppCoroutineScopes.appScope.launch {
                        status.removeObserver(observer)
                    }
                    deferred.complete(false)
                })
            } else deferred.complete(false)
        }

        // Only a confirmed stop cancels the recorded connect job.
        if (stopped != true) return
        if(connectionJob?.isCancelled != true) {
            connectionJob?.cancel()
        }
        delay(500)

    }

    /**
     * Suspends until the first connection state check has finished.
     */
    suspend fun awaitReady() {
        // Returns at once after the first checkConnectionState has run; before that, callers such
        // as disconnect wait here with no timeout.
        firstCheck.join()
    }

    suspend fun restartService() {
        withContext(dispatcher) {
            withServiceOrFallback({ service -> service.restart() }, {})
        }
    }

    fun isConnected(): Boolean {
        // null means no state has been posted yet and counts as not connected; every state not
        // listed, including Connecting, counts as connected.
        return when (status.value) {
            null,
            VpnUiState.NotConnected,
            VpnUiState.Disconnected,
            is VpnUiState.Error
            -> false
            else -> true
        }
    }
}

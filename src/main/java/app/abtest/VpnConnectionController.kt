package app.abtest

import androidx.lifecycle.Observer
import com.pelrevia.utils.ext.launchWhenResumedInFragment
import com.pelrevia.utils.ext.waitUntilResumed
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import connection.ConnectionState
import coroutine.runWithJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import vpn.state.VpnStatus
import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import app.ui.UiText
import app.ui.observeFirstMatching
import app.ui.postIfChanged
import app.ui.setValueSuspend

class VpnConnectionController {

    inner class ServerConnectBlock(
        private val observerRef: Ref.ObjectRef<Observer<ConnectionState>>,
        private val pendingState: Int,
        private val isRetry: Boolean,
        private val fragmentHost: FragmentHost,
        private val server: RemoteServer
    ) {
        suspend fun invoke(scope: CoroutineScope, result: CompletableDeferred<Unit?>) {
            // The observer is registered before the gate, disconnect and connect steps, so state
            // changes caused by connect reach the handler. It is kept in observerRef so
            // RemoveObserverBlock can later detach it from connectionState.
            observerRef.element = dataManager.connectionState.observeFirstMatching(
                ConnectableStateFilter::isConnectableState,
                StateChangeHandler(result)::onStateChanged
            )
            connectionGate.awaitReady()
            connectionStateValue.postValue(VpnStatus.Connecting(pendingState))
            // Any existing connection is torn down with the reconnecting flag set. In
            // DisconnectBlock that flag completes done without writing NotConnected, so the
            // Connecting status posted just before is not overwritten.
            disconnectInternal(true)
            dataManager.connect(fragmentHost.getLifecycleOwner(), server)
        }


        inner class StateChangeHandler(private val result: CompletableDeferred<Unit?>) {
            fun onStateChanged(state: ConnectionState): Boolean {
                // The handler returns true for every state except Connecting.
                val isFinal = state != ConnectionState.Connecting
                AppCoroutineScopes.ioScope.launch {
                    StateResultBlock(state, pendingState, isRetry, result).invoke(this)
                }

                return isFinal
            }

        }

        private inner class StateResultBlock(
            private val state: ConnectionState,
            private val stateArg: Int,
            private val reconnect: Boolean,
            private val done: CompletableDeferred<Unit?>
        ) {
            suspend fun invoke(scope: CoroutineScope) {
                val status = when (state) {
                    ConnectionState.Connected -> VpnStatus.Connected()
                    ConnectionState.Connecting -> VpnStatus.Connecting(stateArg)
                    ConnectionState.Disconnecting -> VpnStatus.Disconnecting()
                    ConnectionState.NotConnected -> VpnStatus.NotConnected()
                    ConnectionState.Failed ->
                        VpnStatus.Error(
                            UiText.ResourceText(R.string.connection_failed),
                            VpnStatus.ErrorType.CONNECT
                        )

                    is ConnectionState.ErrorWithMessage ->
                        VpnStatus.Error(state.message, VpnStatus.ErrorType.CONNECT)
                }
                // postIfChanged avoids re-posting a status equal to the current one when the same
                // state arrives twice.
                connectionStateValue.postIfChanged(status)
                // Only Connected and Error settle the deferred. Connecting, Disconnecting and
                // NotConnected leave it pending for a later state.
                if (status is VpnStatus.Connected) {
                    if (reconnect) {
                        getConnectionStateValueFor()
                    }
                    done.complete(null)
                } else if (status is VpnStatus.Error) {
                    // The resolved UI text becomes the exception message, so the caller awaiting
                    // done sees the same error text the status shows.
                    done.completeExceptionally(
                        IllegalStateException(status.resolve(appContext).toString())
                    )
                }
            }

        }
    }

    private object ConnectableStateFilter {
        fun isConnectableState(state: ConnectionState): Boolean {
            // False only for NotConnected and Failed.
            return state != ConnectionState.NotConnected && state != ConnectionState.Failed
        }
    }

    
    object ActiveStateFilter {
        fun isActiveState(state: ConnectionState): Boolean {
            // False only for Connected and Connecting.
            return state != ConnectionState.Connected && state != ConnectionState.Connecting
        }
    }

    
    inner class DisconnectBlock(
        private val state: ConnectionState,
        private val attempt: Int,
        private val reconnecting: Boolean,
        private val done: CompletableDeferred<Unit?>,
        private val host: FragmentHost
    ) {
        suspend fun invoke(scope: CoroutineScope) {
            val result: VpnStatus = when (state) {
                ConnectionState.Connected, ConnectionState.Disconnecting ->
                    VpnStatus.Disconnecting(attempt)

                ConnectionState.Connecting -> VpnStatus.Connecting()
                ConnectionState.NotConnected -> VpnStatus.NotConnected()
                ConnectionState.Failed -> VpnStatus.NotConnected()
                is ConnectionState.ErrorWithMessage ->
                    VpnStatus.Error(state.message, VpnStatus.ErrorType.CONNECT)
            }

            // Every status except NotConnected is posted and returns early, leaving done
            // incomplete. Failed maps to NotConnected here, whereas the connect path maps it to an
            // Error.
            if (result !is VpnStatus.NotConnected) {
                connectionStateValue.postValue(result)
                return
            }

            log("disconnectInternal: Called with isReconnecting: $reconnecting")
            if (reconnecting) {
                log()
                done.complete(null)
                return
            }

            log()
            // Any failure, including the timeout, is swallowed.
            runCatching {
                // A zero timeout leaves no time budget for the fragment wait, and the existing
                // runCatching absorbs the timeout.
                withTimeout(0L) {
                    FragmentWaitBlock(host).invoke(this)
                }
            }

            log()
            connectionStateValue.setValueSuspend(result)
            log()
            done.complete(null)
        }

        
        inner class FragmentWaitBlock(private val host: FragmentHost) {

            suspend fun invoke(scope: CoroutineScope) {
                val fragment = host.getFragment()
                if (fragment != null) {
                    fragment.waitUntilResumed()
                }
                runWithJob { job ->
                    FragmentLifecycleBlock(host).runOnFragment(job)
                }
            }

            inner class FragmentLifecycleBlock(private val host: FragmentHost) {

                suspend fun runOnFragment(job: b0_2) {
                    val fragment = host.getFragment()
                    if (fragment != null) {
                        fragment.launchWhenResumedInFragment {
                            FragmentRestartBlock(job).invoke(this)
                        }
                    }
                }

                private inner class FragmentRestartBlock(private val job: b0_2) {

                    fun invoke(scope: CoroutineScope) {
                        job.w()
                    }
                }
            }
        }
    }

    
    inner class ReconnectBlock(private val reconnectMode: Int) {
        suspend fun invoke(scope: CoroutineScope) {
            // Only mode 2 enables retry; every other value fetches without it.
            val retryOnFailure = reconnectMode == 2
            fetchServers(retryOnFailure)
        }
    }

    
    inner class ConnectSuspendBlock(private val fragmentHost: FragmentHost) {
        suspend fun invoke(scope: CoroutineScope) {
            val job = AppCoroutineScopes.ioScope.launch {
                LaunchConnectBlock(fragmentHost).invoke(this)
            }
            // invokeOnCompletion fires on normal completion as well as on cancellation or failure,
            // so NotConnected is posted whenever the launched job ends, not only when it is
            // cancelled.
            job.invokeOnCompletion {
                ConnectCancelHandler().invoke(it)
            }
            // The job is already launched and may be running when it is stored here.
            connectJob = job
        }

        
        inner class LaunchConnectBlock(private val host: FragmentHost) {
            suspend fun invoke(scope: CoroutineScope) {
                updateConnectionState(host)
            }
        }

        
        inner class ConnectCancelHandler {
            fun invoke(cause: Throwable?) {
                connectionStateValue.postValue(VpnStatus.NotConnected())
            }
        }
    }

    
    inner class RemoveObserverBlock(private val observer: Observer<ConnectionState>) {

        suspend fun invoke(scope: CoroutineScope) {
            dataManager.connectionState.removeObserver(observer)
        }
    }
}

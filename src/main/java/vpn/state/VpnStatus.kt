/*
 * A sealed set of VPN states, each fixing four flags and a string resource, with optional format
 * arguments or an error message. getStatusText chooses the text in a fixed order: a resolved error
 * message first, then the formatted resource, then the plain resource. The flag getters and
 * getErrorType expose the stored values read-only.
 */
package vpn.state

import android.content.Context
import com.melmetro.visionvpn.R
import app.ui.UiText

/**
 * statusTextResId defaults to 0, so any state reaching getString needs a real resource id; only
 * Error omits one.
 */
sealed class VpnStatus(
    private val loading: Boolean, private val connected: Boolean, private val connecting: Boolean,
    private val disconnecting: Boolean, private val errorMessage: UiText? = null,
    private val errorType: ErrorType? = null,
    private val statusTextResId: Int = 0,
    private val args: Array<String>? = null,
) {
    object Initializing : VpnStatus(
        loading = false, connected = false, connecting = false, disconnecting = false,
        statusTextResId = R.string.initializing
    )

    object Preparing : VpnStatus(
        loading = false, connected = true, connecting = true, disconnecting = false,
        statusTextResId = R.string.state_connecting
    )

    object Loaded : VpnStatus(
        loading = false, connected = true, connecting = false, disconnecting = false,
        statusTextResId = R.string.loaded
    )

    /**
     * The only state that can carry format arguments, which getStatusText spreads into getString.
     */
    class Loading(
        statusTextResId: Int = R.string.loading, args: Array<String>? = null
    ) : VpnStatus(
        loading = true, connected = false, connecting = false, disconnecting = false,
        statusTextResId = statusTextResId, args = args)

    class Connected(statusTextResId: Int = R.string.state_connected) : VpnStatus(
        loading = false, connected = true, connecting = false, disconnecting = true,
        statusTextResId = statusTextResId
    )

    class NotConnected(statusTextResId: Int = R.string.state_not_connected) : VpnStatus(
        loading = false, connected = true, connecting = false, disconnecting = false,
        statusTextResId = statusTextResId
    )

    class Connecting(statusTextResId: Int = R.string.state_connecting) : VpnStatus(
        loading = false, connected = false, connecting = true, disconnecting = false,
        statusTextResId = statusTextResId
    )

    class Disconnecting(statusTextResId: Int = R.string.state_disconnecting) : VpnStatus(
        loading = false, connected = false, connecting = true, disconnecting = false,
        statusTextResId = statusTextResId
    )

    /**
     * All four flags are false and the message is non-null, so hasErrorMessage is true and the
     * resource id of 0 is never looked up.
     */
    class Error(errorMessage: UiText, errorType: ErrorType) : VpnStatus(
        loading = false, connected = false, connecting = false, disconnecting = false,
        errorMessage = errorMessage, errorType = errorType
    )

    enum class ErrorType {
        FETCH, USER_PERMISSION, CONNECT
    }

    /**
     * Without the JvmName, Java callers would see the getter as getHasErrorMessage().
     */
    @get:JvmName("hasErrorMessage")
    val hasErrorMessage: Boolean
        get() = !loading && !connected && !connecting && !disconnecting && errorMessage != null

    fun getStatusText(context: Context): CharSequence {
        return if (hasErrorMessage) {
            errorMessage!!.resolve(context)
        } else if (args != null) {
            context.getString(statusTextResId, *args)
        } else {
            context.getString(statusTextResId)
        }
    }


    val isLoading: Boolean
        get() = loading

    val isConnected: Boolean
        get() = connected

    val isConnecting: Boolean
        get() = connecting

    val isDisconnecting: Boolean
        get() = disconnecting

    /**
     * Null for every state other than Error.
     */
    fun getErrorType(): ErrorType? {
        return errorType
    }



}

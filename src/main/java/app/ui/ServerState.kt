package app.ui

import androidx.lifecycle.MutableLiveData
import com.melmetro.visionvpn.data.model.RemoteServer

/**
 * The server the user has chosen (null: the best location).
 */
class ServerState : MutableLiveData<RemoteServer?>(null) {
    // Nothing in the app locks the choice, so it is always open.
    fun isLocked(): Boolean = false
}

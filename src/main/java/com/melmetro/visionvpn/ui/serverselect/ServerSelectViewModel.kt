/*
 * Supplies the server selection screen with a VPN status stream and a list of adapter rows, both
 * fed from the connection controller after observe() clears them. Each server-list change starts a
 * coroutine that builds a best-location row and then either every server or separate free and
 * premium sections. Initializing, Loading and Error statuses are posted at once, while any other
 * status is held behind Loading until the current list build completes.
 */
package com.melmetro.visionvpn.ui.serverselect

import ads.AdManager
import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.abtest.PremiumRepository
import app.abtest.VpnConnectionController
import app.purchase.PurchaseManager
import app.ui.UiText
import app.ui.base.BaseViewModel
import app.ui.observeSkipFirstIt
import app.ui.serverlist.ServerSelectItem
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import vpn.state.VpnStatus

@SuppressLint("StaticFieldLeak")
@HiltViewModel
class ServerSelectViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val serverManager: VpnConnectionController,
    private val fullAccessManager: PremiumRepository,
    private val ads: AdManager,
    private val purchases: PurchaseManager,
) : BaseViewModel() {

    private val actionState = MutableLiveData<VpnStatus?>()
    val actions: LiveData<VpnStatus?> = actionState

    private val serverListState = MutableLiveData<List<ServerSelectItem>?>()
    val serverList: LiveData<List<ServerSelectItem>?> = serverListState

    /**
     * One shared placeholder object is the payload of every spacer row.
     */
    private val marginItem = Any()

    /**
     * Each of these jobs is cancelled and replaced when a newer list or status arrives.
     */
    private var loadJob: Job? = null
    private var statusJob: Job? = null

    fun observe(owner: LifecycleOwner) {
        actionState.value = null
        serverListState.value = null

        serverManager.vpnStatus.observeSkipFirstIt(owner) { status ->
            // A newer status replaces one still waiting for the list build.
            statusJob?.cancel()
            if (status is VpnStatus.Initializing || status is VpnStatus.Loading || status is VpnStatus.Error) {
                actionState.postValue(status)
            } else {
                // Show loading until the running list build has finished, then publish the status
                statusJob = viewModelScope.launch {
                    actionState.postValue(VpnStatus.Loading())
                    // join returns at once when no build exists or it has finished, so the status
                    // follows Loading with no wait.
                    loadJob?.join()
                    actionState.postValue(status)
                }
            }
        }

        serverManager.serverList.observeSkipFirstIt(owner) { serverList ->
            val bestServer = serverManager.fastestServer
            // Without a fastest server no build starts and a FETCH error is posted, leaving any
            // earlier list in place.
            if (bestServer != null) {
                // Keeps the latest build's job so the status handler above can wait for that list
                // before publishing; an older build still running is cancelled.
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    buildServerList(bestServer, serverList)
                }
            } else {
                actionState.postValue(
                    VpnStatus.Error(
                        UiText.ResourceText(R.string.no_available_best_location_found),
                        VpnStatus.ErrorType.FETCH,
                    ),
                )
            }
        }
    }

    suspend fun checkAccess(server: RemoteServer): Boolean {
        // Free servers and users with a purchase pass without asking the premium repository;
        // otherwise fetchPremium's result decides.
        return if (!server.isFree && !purchases.hasPurchase) {
            fullAccessManager.fetchPremium()
        } else {
            true
        }
    }

    private suspend fun buildServerList(bestServer: RemoteServer, serverList: List<RemoteServer>) {
        val items = ArrayList<ServerSelectItem>()

        val bestLocationLabel = context.getString(R.string.best_location)
        // The copy keeps the fastest server's address and data but is marked free, so checkAccess
        // always lets it through.
        val bestServerModel = RemoteServer(
            serverName = bestLocationLabel,
            flagUrl = bestServer.flagUrl,
            isFree = true,
            priority = bestServer.priority,
            encryptedServerData = bestServer.encryptedServerData,
            ipAddress = bestServer.ipAddress,
            pingValue = bestServer.pingValue,
            isBestLocation = true,
        )

        items.add(ServerSelectItem(R.layout.item_list_server, bestServerModel))
        items.add(ServerSelectItem(R.layout.item_list_extra_margin, marginItem))

        fullAccessManager.refreshConfig()
        val isFullAccessUser = fullAccessManager.fetchPremium()

        if (isFullAccessUser) {
            addServerItems(serverList, items)
        } else {
            addFreeAndPremiumItems(serverList, items)
        }

        // This is the only place the list is published, so a build cancelled before this line
        // leaves the earlier list shown.
        serverListState.postValue(items)
    }

    private fun addServerItems(serverList: List<RemoteServer>, items: MutableList<ServerSelectItem>) {
        items.add(ServerSelectItem(R.layout.item_list_title, R.string.title_servers))
        serverList.forEach {
            items.add(ServerSelectItem(R.layout.item_list_server, it))
        }
    }

    /**
     * With two free servers, one premium server and the trial used, this adds eight rows: free
     * title, two free servers, two spacers, premium title, one premium server and a closing
     * spacer.
     */
    private fun addFreeAndPremiumItems(serverList: List<RemoteServer>, items: MutableList<ServerSelectItem>) {
        items.add(ServerSelectItem(R.layout.item_list_title, R.string.title_free_servers))
        serverList.filter { it.isFree }.forEach {
            items.add(ServerSelectItem(R.layout.item_list_server, it))
        }

        items.add(ServerSelectItem(R.layout.item_list_extra_margin, marginItem))

        // The trial card carries the purchase manager itself as its payload and appears only while
        // the trial is unused.
        if (!purchases.isTrialUsed()) {
            items.add(ServerSelectItem(R.layout.item_free_trial_card, purchases))
        }

        items.add(ServerSelectItem(R.layout.item_list_extra_margin, marginItem))
        items.add(ServerSelectItem(R.layout.item_list_title, R.string.title_premium_servers))
        serverList.filter { !it.isFree }.forEach {
            items.add(ServerSelectItem(R.layout.item_list_server, it))
        }

        items.add(ServerSelectItem(R.layout.item_list_extra_margin, marginItem))
    }
}

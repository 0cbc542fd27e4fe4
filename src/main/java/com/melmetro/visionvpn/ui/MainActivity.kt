package com.melmetro.visionvpn.ui

import ads.AdManager
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.abtest.VpnConnectionController
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import app.ui.base.BaseActivity
import com.melmetro.visionvpn.R
import ui.binding.MainActivityBindingBase

/** The app's single activity: toolbar, drawer and the navigation host of every screen. */
class MainActivity : BaseActivity() {

    lateinit var purchases: PurchaseManager
    lateinit var ads: AdManager
    lateinit var analytics: AnalyticsManager
    lateinit var serverManager: VpnConnectionController

    private var pauseSuppressed = false
    private var canAutoExitApp = true
    private var vpnRequested = false

    private val mainBinding: MainActivityBindingBase
        get() = binding as MainActivityBindingBase

    override fun getLayoutRes2(): Int = R.layout.activity_main

    override suspend fun initAsync(savedInstanceState: Bundle?) {
    }

    /** The next onPause comes from a system screen the app opened itself (billing, update). */
    fun suppressNextPause() {
        pauseSuppressed = true
    }

    fun setCanAutoExitApp(canExit: Boolean) {
        canAutoExitApp = canExit
    }

    fun setVpnRequested(requested: Boolean) {
        vpnRequested = requested
    }

    /** While a connection changes, the toolbar and drawer take no input; the banner shows again only when asked. */
    fun changeActivityComponentState(enabled: Boolean, showBanner: Boolean = true) {
        mainBinding.toolbarClickBlocker.visibility = if (enabled) View.GONE else View.VISIBLE
        mainBinding.drawerLayout.setDrawerLockMode(
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        mainBinding.bannerAdContainer.visibility = if (enabled && showBanner) View.VISIBLE else View.GONE
    }
}

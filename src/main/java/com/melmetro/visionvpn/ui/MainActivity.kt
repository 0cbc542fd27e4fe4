/*
 * Sets up the toolbar, the drawer and the navigation host when the base activity calls initAsync.
 * It then keeps collecting the access state to switch the drawer header and the banner ad between
 * the free and hidden cases. Fragments drive the activity through the public setters and through
 * changeActivityComponentState, which locks the toolbar and drawer while a connection changes.
 */
package com.melmetro.visionvpn.ui

import ads.AdManager
import ads.adapter.AftAdsAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.abtest.VpnConnectionController
import app.analytics.AnalyticsManager
import app.di3.AccessState
import app.purchase.PurchaseManager
import com.melmetro.visionvpn.R
import core.DrawerState
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.MainActivityBindingBase
import ui.binding.NavDrawerHeader2Binding
import ui.binding.NavDrawerHeaderBinding

/** The app's single activity: toolbar, drawer and the navigation host of every screen. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Assigned from outside before use; reading one of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchases: PurchaseManager
    lateinit var ads: AdManager
    lateinit var analytics: AnalyticsManager
    lateinit var serverManager: VpnConnectionController

    /**
     * Created on first access and kept across configuration changes of this activity.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Assigned in initAsync; onSupportNavigateUp throws if it runs before that.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    private var pauseSuppressed = false
    private var canAutoExitApp = true
    private var vpnRequested = false

    /**
     * Casts the base class's binding, so the layout from getLayoutRes must produce a
     * MainActivityBindingBase.
     */
    private val mainBinding: MainActivityBindingBase
        get() = binding as MainActivityBindingBase

    override fun getLayoutRes(): Int = R.layout.activity_main

    override suspend fun initAsync(savedInstanceState: Bundle?) {
        val navController = (supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment).navController
        // The drawer's menu items carry the ids of their destinations (settings, about, premium).
        appBarConfiguration = AppBarConfiguration(
            setOf(R.id.consentFragment, R.id.trialFragment, R.id.homeFragment), mainBinding.drawerLayout
        )
        // The toolbar becomes the support action bar first, because
        // setupActionBarWithNavController works on that action bar.
        setSupportActionBar(mainBinding.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)
        mainBinding.navigationView.setupWithNavController(navController)

        // Inflated without attaching, because addHeaderView attaches the view itself.
        val header = NavDrawerHeaderBinding.inflate(layoutInflater, mainBinding.navigationView, false)
        header.iconImageView.setOnClickListener { mainBinding.drawerLayout.closeDrawers() }
        mainBinding.navigationView.addHeaderView(header.root)
        val versionHeader = NavDrawerHeader2Binding.inflate(layoutInflater, mainBinding.navigationView, false)
        versionHeader.versionTextView.text =
            getString(R.string.drawer_version, packageManager.getPackageInfo(packageName, 0).versionName)
        mainBinding.navigationView.addHeaderView(versionHeader.root)

        // Ads and the premium card follow the remote config, so both wait for it.
        viewModel.observeRemoteEnabled()
        // The collect keeps suspending while the flow stays active, so anything added after it
        // would wait. Each new state redraws the header and shows or hides the banner.
        viewModel.accessState.collect { state ->
            val free = state != AccessState.HIDDEN
            // The third argument is true only for HIDDEN.
            header.setViewModel(DrawerState(R.string.app_name, 0, !free))
            mainBinding.bannerAdContainer.visibility = if (free) View.VISIBLE else View.GONE
            // The banner loads only into an empty container. For example, free, then HIDDEN, then
            // free again keeps the first banner and only toggles its visibility.
            if (free && mainBinding.bannerAdContainer.childCount == 0) showBanner()
        }
    }

    private suspend fun showBanner() {
        val container = mainBinding.bannerAdContainer
        val banner = AftAdsAdapter(ads).createAd(BANNER_AD_UNIT_ID, ads, analytics).createView(container, false, true)
        val result = ads.loadAd(BANNER_AD_UNIT_ID, banner, false)
        // If the loaded ad is not a View, the container stays empty, and the next free state tries
        // again.
        val view = result.ad as? View ?: return
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = (supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment).navController
        // On the three top-level destinations, navigateUp opens the drawer instead of going back;
        // if the controller cannot navigate, the activity's own up handling decides.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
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

    /** While a connection changes, the toolbar and drawer take no input; the banner (free users only) shows again only when asked. */
    fun changeActivityComponentState(enabled: Boolean, showBanner: Boolean = true) {
        // While disabled, the blocker covers the toolbar, and LOCK_MODE_LOCKED_CLOSED closes the
        // drawer and stops it from being swiped open.
        mainBinding.toolbarClickBlocker.visibility = if (enabled) View.GONE else View.VISIBLE
        mainBinding.drawerLayout.setDrawerLockMode(
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        // For example, enabled with showBanner false, or any call while the state is HIDDEN,
        // leaves the banner gone.
        mainBinding.bannerAdContainer.visibility =
            if (enabled && showBanner && viewModel.accessState.value != AccessState.HIDDEN) View.VISIBLE else View.GONE
    }

    private companion object {
        const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"
    }
}

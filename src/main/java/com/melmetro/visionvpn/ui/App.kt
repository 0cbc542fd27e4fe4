/*
 * Application subclass that sets up process-wide services at startup: remote config sync,
 * purchases, analytics, notification channels, foreground activity tracking, a Play in-app update
 * check and Firebase topic subscriptions. The lateinit managers are first used right after
 * super.onCreate(), so they must be assigned by then. When the purchase consent state changes, a
 * broadcast goes out with the current subscription flags. The update path runs from
 * checkUpdateInfo to checkForUpdates to startUpdate, and it needs activityTracker to be registered
 * first so a foreground Activity is available to host the update flow.
 */
package com.melmetro.visionvpn.ui

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.abtest.DisclosureManager
import app.abtest.RemoteConfigManager
import app.abtest.VpnConnectionController
import app.analytics.AnalyticsManager
import app.core.ConsentState
import app.di3.BaseApplication
import app.purchase.PurchaseManager
import app.core.ForegroundActivityTracker
import app.ui.AppCoroutineScopes
import app.ui.LocaleContexts.applyEnglishLocale
import app.ui.isMainProcess
import ads.AdManager
import com.google.firebase.messaging.FirebaseMessaging
import com.melmetro.visionvpn.R
import kotlinx.coroutines.launch
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType

open class App : BaseApplication() {
    lateinit var analytics: AnalyticsManager
    lateinit var purchases: PurchaseManager
    lateinit var adManager: AdManager
    lateinit var vpnConnectionController: VpnConnectionController
    lateinit var disclosureManager: DisclosureManager
    lateinit var remoteConfigManager: RemoteConfigManager

    private val appScope = AppCoroutineScopes.appScope
    private val activityTracker = ForegroundActivityTracker()

    private companion object {
        val TAG = "VisionVPN"
    }

    override fun onCreate() {
        // From Android P, processes that use WebView need separate data directories, so non-main
        // processes get a suffix; it must be set before any WebView exists in the process, hence
        // before super.onCreate(), and runCatching absorbs the exception thrown if one already
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isMainProcess()) {
            runCatching {
                WebView.setDataDirectorySuffix("vision-vpn-remote")
            }
        }
        super.onCreate()

        remoteConfigManager.startSync()
        purchases.setup("YOUR_PURCHASES_API_KEY")

        // Each consent state emission launches a broadcast in appScope; the subscription flag is
        // read from hasSubscription() at send time, while the account-hold flag comes from the
        // emitted state being AccountHold.
        purchases.observeConsentState(ProcessLifecycleOwner.get()) { consentState -> appScope.launch {
            Intent("com.melmetro.visionvpn.CONNECTION_STATUS_CHANGE_ACTION").apply {
                putExtra("com.melmetro.visionvpn.base.core.SUBSCRIPTION_EXTRA", purchases.hasSubscription())
                putExtra(
                    "com.melmetro.visionvpn.base.core.SUBSCRIPTION_ACCOUNT_HOLD_EXTRA",
                    consentState is ConsentState.AccountHold
                )
            }.also(::sendBroadcast)
        }}

        analytics.withApiKey("YOUR_ANALYTICS_API_KEY")
        analytics.setDebugMode(false)

        // Notification channels exist only from Android O, so older versions skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appScope.launch {
                createChannel("openvpn_bg", R.string.channel_name_background, R.string.channel_description_background)
                createChannel("openvpn_newstat", R.string.channel_name_status, R.string.channel_description_status)
                createChannel("openvpn_userreq", R.string.channel_name_userreq, R.string.channel_description_userreq)
            }
        }

        // Registered before checkUpdateInfo so currentActivity can be filled by the time update
        // info arrives; if no activity is tracked then, no update flow starts.
        registerActivityLifecycleCallbacks(activityTracker)
        placeholder()
        checkUpdateInfo()
        subscribeToTopics()

        // Wraps the existing handler so the crash is logged and then handled as before; if there
        // was no previous handler, the crash is only logged.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            Log.e("FATAL", "Exception caught", e)
            defaultHandler?.uncaughtException(t, e)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null newBase is passed through as null; otherwise the base context goes through
        // applyEnglishLocale before being attached.
        super.attachBaseContext(newBase?.applyEnglishLocale())
    }

    private fun createChannel(channelId: String, nameRes: Int, descriptionRes: Int) {
        val channelName = getString(nameRes)
        val channelDescription = getString(descriptionRes)

        // Background channel gets minimum importance and user-request channel maximum; any other
        // id, such as openvpn_newstat, gets default.
        val channelImportance = when (channelId) {
            "openvpn_bg" -> NotificationManager.IMPORTANCE_MIN
            "openvpn_userreq" -> NotificationManager.IMPORTANCE_MAX
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }

        val mChannel = NotificationChannel(channelId, channelName, channelImportance)
        mChannel.description = channelDescription
        // getSystemService is declared nullable, so !! turns a missing NotificationManager into an
        // immediate exception.
        val nm = getSystemService(NotificationManager::class.java)!!
        nm.createNotificationChannel(mChannel)
    }

    private fun placeholder() {
        return
    }

    // In-App Update Section

    private fun checkUpdateInfo() {
        AppCoroutineScopes.ioScope.launch {
            val updateManager = AppUpdateManagerFactory.create(this@App)
            val appUpdateInfoTask = updateManager.appUpdateInfo
            // Only a successful task with a non-null result reaches checkForUpdates; failures end
            // the check silently.
            appUpdateInfoTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val appUpdateInfo = task.result
                    if (appUpdateInfo != null) {
                        checkForUpdates(updateManager, appUpdateInfo)
                    }
                }
            }
        }
    }

    private fun checkForUpdates(updateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
        AppCoroutineScopes.ioScope.launch {
            runCatching {
                when {
                    // IMMEDIATE is tested first, so when both types are allowed only the immediate
                    // flow is started.
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                        activityTracker.currentActivity?.let {
                            startUpdate(updateManager, appUpdateInfo, it, AppUpdateType.IMMEDIATE)
                        }
                    }

                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                        activityTracker.currentActivity?.let {
                            startUpdate(updateManager, appUpdateInfo, it, AppUpdateType.FLEXIBLE)
                        }
                    }
                }
            }
        }
    }

    private fun startUpdate(
        updateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        operator: Activity,
        updateType: Int
    ) {
        runCatching {
            val mainActivity = operator as? MainActivity
            // suppressNextPause is called only on a MainActivity, and before the update flow starts.
            mainActivity?.suppressNextPause()
            // 1423 is the request code the host activity receives with the update flow's result.
            updateManager.startUpdateFlowForResult(appUpdateInfo, updateType, operator, 1423)
        }
    }

    /**
     * Each app start subscribes to the release topic and unsubscribes from the debug topic, on
     * ioScope.
     */
    private fun subscribeToTopics() {
        AppCoroutineScopes.ioScope.launch {
            val firebaseMessaging = FirebaseMessaging.getInstance()

            firebaseMessaging.subscribeToTopic("vision_vpn_release_topic")
                .addOnSuccessListener {
                    TAG
                }

            firebaseMessaging.unsubscribeFromTopic("vision_vpn_debug_topic")
                .addOnSuccessListener {
                    TAG
                }
        }
    }
}

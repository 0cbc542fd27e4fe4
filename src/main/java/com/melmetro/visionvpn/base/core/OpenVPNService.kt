/*
 * Started with a server as JSON, the service checks access, decrypts the profile on the IO scope
 * and runs an OpenVPNThread with report as its level callback. report is the one place state
 * changes: it stores the level, writes connected-or-not to preferences, updates the foreground
 * notification, starts or cancels the conn_info session job and broadcasts the level in-package.
 * The app drives the service through the IVpnService binder, and onRevoke and onDestroy both stop
 * the engine.
 */
package com.melmetro.visionvpn.base.core

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.abtest.DatabaseCleaner
import app.abtest.Encrypter
import app.abtest.PremiumRepository
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import app.ui.AppCoroutineScopes
import app.vpn.ConnectionData
import com.google.gson.Gson
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.dao.AppDatabase
import com.melmetro.visionvpn.data.model.RemoteServer
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.core.OpenVPNThread
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The app's VpnService: decrypts the chosen server's OpenVPN profile, runs the engine with it,
 * broadcasts each level the engine reports and keeps the session row in conn_info.
 */
@AndroidEntryPoint
class OpenVPNService : Hilt_OpenVPNService() {

    companion object {
        /**
         * ACTION carries level broadcasts out and subscription broadcasts in; the two are told
         * apart by their extras.
         */
        const val ACTION = "com.melmetro.visionvpn.CONNECTION_STATUS_CHANGE_ACTION"
        const val EXTRA_LEVEL = "com.melmetro.visionvpn.base.core.CONNECTION_STATUS_CHANGE_EXTRA"
        const val EXTRA_SUBSCRIPTION = "com.melmetro.visionvpn.base.core.SUBSCRIPTION_EXTRA"
        private const val EXTRA_SERVER = "com.melmetro.visionvpn.base.core.SERVER_EXTRA"
        private const val NOTIFICATION_ID = 1

        @JvmStatic
        fun startVpn(context: Context, serverJson: String) {
            // The server travels as a JSON string that onStartCommand parses back with Gson, so
            // RemoteServer must survive a Gson round trip.
            context.startService(Intent(context, OpenVPNService::class.java).putExtra(EXTRA_SERVER, serverJson))
        }
    }

    /**
     * Assigned during injection in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var premiumRepository: PremiumRepository
    lateinit var appDatabaseProvider: Provider<AppDatabase>
    lateinit var purchases: PurchaseManager
    lateinit var analytics: AnalyticsManager
    lateinit var encrypter: Encrypter
    lateinit var databaseCleaner: DatabaseCleaner

    /**
     * Volatile because binder threads read the level while the engine's callback writes it from
     * another thread.
     */
    @Volatile
    private var level = VpnLevel.LEVEL_NOTCONNECTED
    private var engine: OpenVPNThread? = null
    private var server: RemoteServer? = null
    private var session: Job? = null
    private var startJob: Job? = null

    // Set by the subscription broadcast App sends on the status action.
    @Volatile
    private var isSubscribed = false

    private val subscriptionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The service's own level broadcasts share ACTION but lack this extra, so they leave
            // isSubscribed alone.
            if (intent?.hasExtra(EXTRA_SUBSCRIPTION) == true) {
                isSubscribed = intent.getBooleanExtra(EXTRA_SUBSCRIPTION, false)
            }
        }
    }

    private val binder = object : IVpnService.Stub() {
        override fun isConnected() = level == VpnLevel.LEVEL_CONNECTED
        override fun isConnecting() = level.isConnecting()
        override fun isRunning() = engine != null
        override fun disconnect() {
            stopVpn(false)
        }

        // The flag is ignored: every stop path works the same, and the result tells whether an
        // engine was there.
        override fun stopVpn(replaceConnection: Boolean): Boolean = this@OpenVPNService.stopVpn()
        override fun restart() {
            val last = server ?: return
            // A connected engine keeps its tunnel (a reconnect here would make the home screen restart it again on each connect).
            if (level == VpnLevel.LEVEL_CONNECTED) return startForeground(NOTIFICATION_ID, notification(level))
            // Otherwise the old engine is stopped, and the last server is started again from its
            // encrypted data.
            stopVpn()
            start(last)
        }
    }

    /**
     * Only these four levels count as connecting; any other, including connected or error, answers
     * false.
     */
    private fun VpnLevel.isConnecting() = this == VpnLevel.LEVEL_START || this == VpnLevel.LEVEL_SERVICE_STARTED ||
        this == VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET || this == VpnLevel.LEVEL_CONNECTING_SERVER_REPLIED

    override fun onCreate() {
        super.onCreate()
        // Not exported, so broadcasts from other apps do not reach the receiver; it is registered
        // after super.onCreate, once injection is done.
        ContextCompat.registerReceiver(this, subscriptionReceiver, IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The system binds with the VpnService action; the app binds with its own intent.
        return if (intent?.action == SERVICE_INTERFACE) super.onBind(intent) else binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or server extra starts nothing, and NOT_STICKY keeps the system from
        // recreating the service after it is killed.
        val json = intent?.getStringExtra(EXTRA_SERVER) ?: return START_NOT_STICKY
        start(Gson().fromJson(json, RemoteServer::class.java))
        return START_NOT_STICKY
    }

    private fun start(remoteServer: RemoteServer) {
        server = remoteServer
        // LEVEL_START is reported before the access check, so a refused start broadcasts START and
        // then AUTH_FAILED.
        report(VpnLevel.LEVEL_START)
        // As the controller's best location, a premium server needs a purchase or the premium test group.
        if (!remoteServer.isFree && !isPremium()) {
            report(VpnLevel.LEVEL_AUTH_FAILED)
            return
        }
        startJob = AppCoroutineScopes.ioScope.launch {
            // A decrypt that throws and one that returns null both end in LEVEL_ERROR.
            val profile = runCatching { encrypter.decrypt(remoteServer.encryptedServerData) }.getOrNull()
            if (profile == null) {
                report(VpnLevel.LEVEL_ERROR)
                return@launch
            }
            // engine is assigned before run, so stopVpn and isRunning can reach it while run
            // executes on this IO thread.
            OpenVPNThread(profile, ::report).also { engine = it }.run()
        }
    }

    /**
     * Any one of three sources is enough: the broadcast flag, a purchase or the repository's
     * check.
     */
    private fun isPremium() = isSubscribed || purchases.hasPurchase || premiumRepository.isPremium()

    private fun stopVpn(): Boolean {
        // Cancels any pending start job, then stops the engine if there is one; returns false when
        // there was none.
        startJob?.cancel()
        val running = engine ?: return false
        // Cleared before stopProcess, so a second stop call returns false instead of stopping the
        // engine again.
        engine = null
        running.stopProcess()
        return true
    }

    private fun report(newLevel: VpnLevel) {
        level = newLevel
        // SERVICE_STATUS is true only while connected, for anything that reads this prefs file.
        getSharedPreferences("${packageName}_app_prefs", MODE_PRIVATE).edit()
            .putBoolean("SERVICE_STATUS", newLevel == VpnLevel.LEVEL_CONNECTED).apply()
        when (newLevel) {
            VpnLevel.LEVEL_DISCONNECTED, VpnLevel.LEVEL_NOTCONNECTED, VpnLevel.LEVEL_ERROR -> {
                session?.cancel()
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
            else -> {
                if (newLevel == VpnLevel.LEVEL_CONNECTED) startSession()
                // Every other level keeps the service in the foreground, with a notification
                // naming that level.
                startForeground(NOTIFICATION_ID, notification(newLevel))
            }
        }
        // Receivers get the level as its ordinal, so reordering VpnLevel changes what they decode.
        sendBroadcast(Intent(ACTION).setPackage(packageName).putExtra(EXTRA_LEVEL, newLevel.ordinal))
    }

    /**
     * One conn_info row per session: its start, the start of the free time (0 for premium users),
     * and the current time, brought forward every second while connected.
     */
    private fun startSession() {
        val connected = server ?: return
        // A second CONNECTED report restarts the session instead of running two tickers.
        session?.cancel()
        session = AppCoroutineScopes.ioScope.launch {
            val dao = appDatabaseProvider.get().connectionDao()
            // clearDatabase runs first, and the new row is inserted after it.
            databaseCleaner.clearDatabase()
            val now = System.currentTimeMillis()
            // Example: connecting at 1,000,000 ms without premium sets the id, start, free start
            // and current time all to 1,000,000, with remaining time 0. With premium, the free
            // start is 0.
            var row = ConnectionData(
                now, now, if (isPremium()) 0L else now, now, connected.serverName, connected.flagUrl,
                connected.isBestLocation, 0L
            )
            dao.insert(row)
            while (isActive) {
                delay(1000L)
                // Each second moves currentTime forward. Once premium holds, freeStartTime drops
                // to 0 and stays 0 for the rest of the session, because otherwise the old value is
                // copied.
                row = row.copy(currentTime = System.currentTimeMillis(), freeStartTime = if (isPremium()) 0L else row.freeStartTime)
                dao.update(row)
            }
        }
    }

    private fun notification(level: VpnLevel): Notification {
        // On Android 8 and later, these channel ids must already exist, or the notification is not
        // shown.
        val channel = when (level) {
            VpnLevel.LEVEL_CONNECTED -> "openvpn_newstat"
            VpnLevel.LEVEL_WAITING_FOR_USER_INPUT, VpnLevel.LEVEL_AUTH_FAILED -> "openvpn_userreq"
            else -> "openvpn_bg"
        }
        return NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_state_connected)
            .setContentTitle(server?.serverName)
            .setContentText(level.name)
            .setOngoing(true)
            .build()
    }

    override fun onRevoke() {
        stopVpn()
        super.onRevoke()
    }

    override fun onDestroy() {
        stopVpn()
        unregisterReceiver(subscriptionReceiver)
        super.onDestroy()
    }
}

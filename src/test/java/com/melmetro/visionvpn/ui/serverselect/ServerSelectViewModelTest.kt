/*
 * Builds the server-select view model from real app parts against local backend servers, then
 * checks which rows an unpaid user and a paid user see and which servers each may open. Kotlin
 * runs property initializers and init blocks in declaration order, so the purchases base URL set
 * in the init block is in place before the remote config and purchases fields below it are
 * created. viewModel() loads the backend's config into the encrypter, wires ads, controller and
 * premium repository, and observes with a set-up activity. rows() turns the list into labels, and
 * call() runs suspending methods on the main dispatcher. tearDown stops both servers, clears the
 * property and closes the database.
 */
package com.melmetro.visionvpn.ui.serverselect

import com.melmetro.visionvpn.ui.awaitOnMain
import app.purchase.WiredPurchases
import kotlinx.coroutines.async
import app.abtest.takeConfig
import android.content.ComponentName
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.MultiInstanceInvalidationService
import androidx.room.Room
import ads.AdManager
import ads.adapter.AftAdsAdapter
import ads.core.AdPreferences
import app.abtest.ApiClient
import app.abtest.AppPreferences
import app.abtest.DatabaseCleaner
import app.abtest.Encrypter
import app.abtest.NetworkMonitor
import app.abtest.PremiumRepository
import app.abtest.RemoteConfigManager
import app.abtest.VpnConnectionController
import app.abtest.VpnConnectionManager
import app.analytics.AnalyticsManager
import app.di2.AppModule as AdsModule
import app.purchase.PurchaseManager
import app.purchase.PurchasePeriod
import app.ui.serverlist.ServerSelectAdapter
import app.utils.PriceFormatter
import backend.PurchasesBackendServer
import backend.VpnBackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.dao.AppDatabase
import com.melmetro.visionvpn.data.model.RemoteServer
import com.revenuecat.purchases.Purchases
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.Preferences

/** The server list built from the real controller (behind the hidden config) and PurchaseManager (unpaid store stand-ins). */
@RunWith(RobolectricTestRunner::class)
class ServerSelectViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This Gson only writes and reads fields marked with the Expose annotation, and the same
     * instance goes to the encrypter and the connection manager.
     */
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val aesKey = "0123456789abcdef0123456789abcdef"
    private val aesIv = "fedcba9876543210"
    /**
     * The same key and IV are handed to takeConfig in viewModel(), so the backend and the
     * encrypter work with the same values.
     */
    private val backend = VpnBackendServer(File("stubs/backend/servers.json"), "test-api-key", aesKey, aesIv)
    private val purchasesBackend = PurchasesBackendServer()
    /**
     * An in-memory database allowed on the main thread, which is the thread Robolectric runs the
     * test on; it is closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val analytics = AnalyticsManager(app, { FirebaseAnalytics.getInstance(app) }, { FirebaseCrashlytics.getInstance() }, { Preferences(app) })

    init {
        // This runs before the remoteConfig and purchases initializers further down, so the
        // property is already set when they run.
        System.setProperty("purchases.baseUrl", purchasesBackend.start())
        // Under Robolectric, binding to Room's multi-instance invalidation service is made to fail
        // rather than connect.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
    }
    // Started as App starts it: the list waits for the remote config.
    private val remoteConfig = RemoteConfigManager(app, analytics, AppPreferences(app), { db }, NetworkMonitor(app)).apply { startSync() }
    /**
     * setUp hands over a block, and that block is run through awaitOnMain so its work is driven on
     * the main looper.
     */
    private val purchases = WiredPurchases(app, analytics).setUp { awaitOnMain(block = it) }
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() {
        backend.stop()
        purchasesBackend.stop()
        System.clearProperty("purchases.baseUrl")
        db.close()
    }

    /** The view model wired as the component does, its controller holding what decoding the hidden config gives. */
    private fun viewModel(): ServerSelectViewModel = runBlocking {
        val encrypter = Encrypter(app) { gson }
        // The config is taken into the encrypter first; the ApiClient and the controller below
        // then receive this same encrypter.
        encrypter.takeConfig(backend.start(), "test-api-key", aesKey, aesIv)
        // The ad manager and its adapter need each other. The provider lambda reads this lateinit
        // only when it is called, and calling it before adapter is assigned would throw
        // UninitializedPropertyAccessException.
        lateinit var adapter: AftAdsAdapter
        val ads: AdManager = AdsModule().provideAdManager(app, { analytics }, { purchases }, { AdPreferences(app) }, { adapter })
        adapter = AftAdsAdapter(ads)
        val controller = VpnConnectionController(
            app, VpnConnectionManager(app, AppPreferences(app)) { gson }, DatabaseCleaner { db },
            ApiClient(app, { gson }, encrypter), encrypter, NetworkMonitor(app), purchases, analytics, remoteConfig, ads
        )
        ServerSelectViewModel(app, controller, PremiumRepository(purchases, remoteConfig), ads, purchases)
            .also { it.observe(activity) }
    }

    /**
     * Labels each row by the type of its data. A RemoteServer gives its name plus " best" only
     * when it is both the best location and free. An Int is a string resource shown as a title, a
     * PurchaseManager marks the trial card, and anything else counts as a margin. For example, a
     * free best-location server named Best location becomes "server Best location best".
     */
    private fun rows(vm: ServerSelectViewModel) = awaitOnMain { vm.serverList.value }.map { item ->
        when (val data = item.data) {
            is RemoteServer -> "server ${data.serverName}" + (if (data.isBestLocation && data.isFree) " best" else "")
            is Int -> "title ${app.getString(data)}"
            is PurchaseManager -> "trial card"
            else -> "margin"
        }
    }

    @Test
    fun anUnpaidUserSeesTheBestLocationTheFreeServersTheTrialCardAndLockedPremiumServers() {
        val vm = viewModel()
        // The list holds ten rows in this order, which puts the trial card at adapter position 5,
        // the index the card lookup below uses.
        assertEquals(listOf("server Best location best", "margin", "title Free servers", "server Local 1", "margin",
            "trial card", "margin", "title Premium servers", "server Local 2", "margin"), rows(vm))
        val servers = vm.serverList.value!!.mapNotNull { it.data as? RemoteServer }
        // Local 1 sits under the free servers and may be opened, while Local 2, under premium, is
        // refused to an unpaid user.
        assertTrue(call { vm.checkAccess(servers.first { it.serverName == "Local 1" }) })
        assertFalse(call { vm.checkAccess(servers.first { it.serverName == "Local 2" }) })

        // The trial card, shown through the list's adapter, carries the trial product's text.
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ServerSelectAdapter {}.apply { submitList(vm.serverList.value) }
        }
        activity.setContentView(list)
        // The block gives null while the view holder is missing or its text is still empty, so
        // only text that has been filled in is taken.
        val card = awaitOnMain { list.findViewHolderForAdapterPosition(5)?.itemView?.findViewById<TextView>(R.id.trialTextView)
            ?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("1 week free trial", card)
        // The trial plan's button (trial and premium screens) shows the price after the free week.
        val trial = call { purchases.getDetailsForPeriod(PurchasePeriod.TRIAL) }!!
        // The formatter joins the trial product's price with its billing period, which gives USD
        // 4.99 per month here.
        assertEquals("USD 4.99 / 1 month", PriceFormatter.getPriceAndPeriodText(trial, app))
    }

    @Test
    fun afterAPaidPurchaseTheTrialCardIsGoneAndPremiumServersOpen() {
        // This is set before the purchase call so that the call completes, and hasPurchase is
        // awaited before the view model is built, so the list starts from the paid state.
        Purchases.completeNextPurchase()
        call { purchases.purchase(PurchasePeriod.LONG, "premium_location_select") }
        awaitOnMain { purchases.hasPurchase.takeIf { it } }
        val vm = viewModel()
        val rows = rows(vm)
        // Once paid, the trial card is gone from the list, and Local 2, which the unpaid test sees
        // refused, now opens.
        assertFalse(rows.contains("trial card"))
        assertTrue(call { vm.checkAccess(vm.serverList.value!!.mapNotNull { it.data as? RemoteServer }.first { it.serverName == "Local 2" }) })
    }

    /** Runs a suspending call on the main thread, as the screens do, while the test keeps the main looper running. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun <T> call(block: suspend () -> T): T {
        // The job runs on the main dispatcher, which only moves while awaitOnMain drives the main
        // looper. Wrapping the value in Result keeps a null result from reading as not finished,
        // and getCompleted rethrows the block's exception when it failed.
        val job = GlobalScope.async(Dispatchers.Main) { block() }
        awaitOnMain { if (job.isCompleted) Result.success(job.getCompleted()) else null }
        return job.getCompleted()
    }
}

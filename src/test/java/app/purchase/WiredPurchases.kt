/*
 * Builds PurchaseManager and its collaborators from di/AppModule's provider methods, passing
 * lambdas where a part needs the manager or the lifecycle observer before either exists. setUp
 * then repeats what the app does on coming to the foreground: it moves the process lifecycle to
 * STARTED, forces the observer into being, waits for billing to be ready, runs setup and starts
 * observing consent. It returns once a setup state is published.
 */
package app.purchase

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.abtest.NetworkMonitor
import app.analytics.AnalyticsManager
import app.util.AppUtil
import app.util.StringCipher
import di.AppModule

/** PurchaseManager wired as di/AppModule wires it, against the store stand-ins and the purchases backend at purchases.baseUrl. */
class WiredPurchases(app: Application, analytics: AnalyticsManager) {
    private val module = AppModule()
    /**
     * Assigned at the end of init; the { manager } lambdas passed earlier read it only when
     * called, so they must not run before then.
     */
    lateinit var manager: PurchaseManager
    /**
     * Lazy because building the observer needs the manager, which does not exist when this line
     * runs.
     */
    private val observer by lazy { module.provideLifecycleObserver { manager } }
    private val holder = module.provideActivityHolder()
    /**
     * Built before the manager, taking it and the observer as lambdas to break the cycle between
     * them.
     */
    private val billing = module.provideBillingClientHandler(app, { manager }, analytics, { observer }, holder)

    init {
        val gson = module.provideGsonConverterFactory()
        // The preferences manager, tracker and manager are built in dependency order: the tracker
        // needs billing and preferences, and the manager needs all of them.
        val prefs = module.providePurchasePrefManager(app, { StringCipher(app) }, module.provideDatabaseProvider(app))
        val tracker = module.providePurchaseTracker(billing, prefs, module.provideWebServerProvider(app, gson, module.provideAuthorizationApi(gson)))
        manager = module.providePurchasesManager(app, NetworkMonitor(app), AppUtil(app), analytics,
            module.provideCallbackManager(prefs), prefs, billing, module.provideRevenueCatProvider(app), tracker,
            holder, { observer })
    }

    /**
     * As App does once the process comes to the foreground (its ON_START starts the billing connection): setup, and the
     * consent state observed. [await] runs the main looper until its block gives a value.
     */
    fun setUp(await: (() -> Any?) -> Any): PurchaseManager {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        // Reading isResumed forces the lazy observer to be built now, with the process lifecycle
        // already STARTED.
        observer.isResumed
        // Setup runs only once the billing client reports ready.
        await { billing.get().isReady().takeIf { it } }
        manager.setup("test-api-key")
        manager.observeConsentState(ProcessLifecycleOwner.get()) {}
        // Returns once setupState holds any value, ready or not; callers check which.
        await { manager.callbackManager.setupState.value }
        return manager
    }
}

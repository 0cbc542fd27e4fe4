/*
 * Builds the purchase subsystem's objects by hand: the two Retrofit clients, the Room database,
 * the RevenueCat configuration, and the billing handler, tracker and manager that sit on them.
 * Most results are PrefProvider, KeyedProvider or Provider wrappers, so nothing heavy is built
 * until a caller invokes them. The wrappers also let PurchaseManager, BillingClientHandler and
 * AFTLifecycleObserver take each other before any of them exists. The converter factory and
 * AuthorizationApi must be made first, because provideWebServerProvider takes both.
 */
package di

import android.app.Application
import android.content.Context
import app.analytics.AnalyticsManager
import app.core.ForegroundActivityTracker
import app.abtest.NetworkMonitor
import app.util.AppUtil
import app.util.StringCipher
import app.provider.KeyedProvider
import app.provider.PrefProvider
import app.purchase.BillingClientHandler
import app.purchase.PurchaseManager
import app.purchase.PurchaseTracker
import app.purchase.PurchaseViewModel
import auth.ApiService
import auth.AuthorizationApi
import auth.AuthorizationInterceptor
import androidx.room.Room
import com.pelrevia.purchases.core.AFTLifecycleObserver
import com.pelrevia.purchases.data.PurchasePrefManager
import com.pelrevia.purchases.data.local.PurchasesDatabase
import com.google.gson.GsonBuilder
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class AppModule {

    companion object

    /**
     * The system property purchases.baseUrl points both clients at another backend (the stand-in).
     * Built without AuthorizationInterceptor, because that interceptor is itself constructed from
     * this AuthorizationApi in provideWebServerProvider. Each 10 second timeout applies to its own
     * phase, not to a whole call.
     */
    fun provideAuthorizationApi(converterFactory: GsonConverterFactory): AuthorizationApi {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("purchases.baseUrl", "https://purchase.billing.example/"))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(converterFactory)
            .build()
            .create(AuthorizationApi::class.java)
    }

    /**
     * The handler is built once, when the PrefProvider is first invoked, not when this method runs;
     * the PurchaseManager and the lifecycle observer are passed on as Provider rather than resolved here.
     */
    fun provideBillingClientHandler(
        context: Context,
        purchases: Provider<PurchaseManager>,
        analytics: AnalyticsManager,
        lifecycleObserver: Provider<AFTLifecycleObserver>,
        activityHolder: ForegroundActivityTracker,
    ): PrefProvider<BillingClientHandler> {
        // One handler (and so one billing connection) for every caller.
        val handler by lazy {
            BillingClientHandler(
                context,
                purchases,
                analytics,
                lifecycleObserver,
                activityHolder
            )
        }
        // Kotlin's lazy is synchronized by default, so two threads calling the provider for the
        // first time still get one handler. The constructor runs on whichever thread calls first.
        return PrefProvider { handler }
    }

    /**
     * Returns a new view model on each call. The pref manager provider is passed on without being
     * invoked.
     */
    fun provideCallbackManager(prefManager: PrefProvider<PurchasePrefManager>): PurchaseViewModel {
        return PurchaseViewModel(prefManager)
    }

    fun provideGsonConverterFactory(): GsonConverterFactory {
        // Gson skips every field without @Expose, both when writing and when reading. This factory
        // is shared by the authorization client and the web service client.
        return GsonConverterFactory.create(
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        )
    }

    /**
     * The manager arrives as a Provider because PurchaseManager itself takes a Provider of this
     * observer. Resolving either one here would need the other to exist already.
     */
    fun provideLifecycleObserver(purchasesProvider: Provider<PurchaseManager>): AFTLifecycleObserver =
        AFTLifecycleObserver(purchasesProvider)

    fun providePurchasePrefManager(
        context: Context,
        encryptionUtil: PrefProvider<StringCipher>,
        database: PrefProvider<PurchasesDatabase>,
    ): PrefProvider<PurchasePrefManager> =
        PrefProvider {
            // No lazy local wraps this lambda, so each run of it constructs a new
            // PurchasePrefManager. The handler, tracker and database providers differ in this.
            PurchasePrefManager(
                context,
                encryptionUtil,
                database
            )
        }

    fun providePurchaseTracker(
        billingClientProvider: PrefProvider<BillingClientHandler>,
        prefManager: PrefProvider<PurchasePrefManager>,
        webServerProvider: KeyedProvider<ApiService>,
    ): PrefProvider<PurchaseTracker> {
        // One tracker: it keeps the PurchaseManager given in setup and the response cache.
        val tracker by lazy {
            PurchaseTracker(
                billingClientProvider,
                prefManager,
                webServerProvider
            )
        }
        // Every invocation returns the single tracker from the lazy above.
        return PrefProvider { tracker }
    }

    fun providePurchasesManager(
        application: Context,
        networkUtil: NetworkMonitor,
        appUtil: AppUtil,
        analytics: AnalyticsManager,
        callbackManager: PurchaseViewModel,
        prefManager: PrefProvider<PurchasePrefManager>,
        billingClientHandler: PrefProvider<BillingClientHandler>,
        revenuecatProvider: KeyedProvider<Purchases>,
        purchaseTrackerProvider: PrefProvider<PurchaseTracker>,
        activityHolder: ForegroundActivityTracker,
        lifecycleObserverProvider: Provider<AFTLifecycleObserver>,
    ): PurchaseManager {
        // The cast throws ClassCastException unless the Context passed in is the Application
        // instance. The callback manager arrives already built, while the pref manager, billing
        // handler, RevenueCat, tracker and observer arrive as providers.
        return PurchaseManager(
            application as Application,
            networkUtil,
            appUtil,
            analytics,
            callbackManager,
            prefManager,
            billingClientHandler,
            revenuecatProvider,
            purchaseTrackerProvider,
            activityHolder,
            lifecycleObserverProvider
        )
    }


    /**
     * Purchases.configure runs only when the provider is invoked with an API key, not when this
     * method runs. Each invocation configures again with the key it is given.
     */
    fun provideRevenueCatProvider(context: Context): KeyedProvider<Purchases> =
        KeyedProvider { apiKey ->
            Purchases.configure(
                PurchasesConfiguration.Builder(context, apiKey)
                    .build()
            )
        }

    fun provideDatabaseProvider(context: Context): PrefProvider<PurchasesDatabase> {
        // One database instance, so the state LiveData sees the writes.
        val database by lazy {
            // If the schema version changes and no migration is given,
            // fallbackToDestructiveMigration drops and recreates the tables, which loses the
            // stored purchase data. Multi-instance invalidation lets other processes opening the
            // same file see the changes.
            Room.databaseBuilder(
                context,
                PurchasesDatabase::class.java, "com_pelrevia_purchases_preferences"
            )
                .fallbackToDestructiveMigration()
                .enableMultiInstanceInvalidation()
                .build()
        }
        return PrefProvider { database }
    }

    fun provideWebServerProvider(
        context: Context,
        converterFactory: GsonConverterFactory,
        authorizationInterface: AuthorizationApi,
    ): KeyedProvider<ApiService> {

        // The lambda does not use its key argument. Each invocation builds a new OkHttpClient and
        // Retrofit instance, with an AuthorizationInterceptor made from the shared
        // AuthorizationApi and the app's package name.
        return KeyedProvider {
            // Retrofit tries converters in the order they are added. String and primitive bodies
            // go through scalars, and every other type falls through to the @Expose-only Gson
            // factory.
            Retrofit.Builder()
                .baseUrl(System.getProperty("purchases.baseUrl", "https://purchase.billing.example/"))
                .client(
                    OkHttpClient.Builder().addInterceptor(
                        AuthorizationInterceptor(authorizationInterface, context.packageName)
                    )
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(converterFactory)
                .build()
                .create(ApiService::class.java)
        }
    }

    /**
     * Each call makes a new tracker. The handler and the manager share foreground state only if
     * the caller passes them the same instance.
     */
    fun provideActivityHolder(): ForegroundActivityTracker = ForegroundActivityTracker()


}

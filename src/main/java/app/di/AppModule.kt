/*
 * Builds the app's service objects by hand, with one factory method per type, and wires each
 * constructor from the others. Network state flows from NetworkMonitor into remote config,
 * disclosure and the connection controller. Gson reaches Encrypter and ApiClient through Provider
 * wrappers, and the database reaches RemoteConfigManager and DatabaseCleaner the same way. The
 * class keeps no state, so every call returns a new instance and sharing single instances is left
 * to the caller. Each dependency must exist before its consumer is built; for example, Encrypter
 * is needed before ApiClient.
 */
package app.di

import ads.AdManager
import android.content.Context
import androidx.room.Room
import app.abtest.ApiClient
import app.abtest.AppPreferences
import app.abtest.DatabaseCleaner
import app.abtest.DisclosureManager
import app.abtest.Encrypter
import app.abtest.NetworkMonitor
import app.abtest.RemoteConfigManager
import app.abtest.VpnConnectionController
import app.abtest.VpnConnectionManager
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melmetro.visionvpn.data.dao.AppDatabase
import javax.inject.Provider

class AppModule {
    fun provideNetworkController(
        context: Context
    ): NetworkMonitor {
        return NetworkMonitor(context)
    }

    fun provideDatabase(
        context: Context
    ): AppDatabase {
        // Opens a Room database file named "database". Multi-instance invalidation lets changes
        // made through another instance of the same database notify this one's observers. A schema
        // version with no migration path drops and recreates all tables, losing stored rows.
        return Room.databaseBuilder(context, AppDatabase::class.java, "database")
            .enableMultiInstanceInvalidation()
            .fallbackToDestructiveMigration()
            .build()
    }

    fun providePrefManager(
        context: Context
    ): AppPreferences {
        return AppPreferences(context)
    }

    fun provideGson(): Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create()

    fun provideRemoteConfigManager(
        context: Context,
        analytics: AnalyticsManager,
        prefManager: AppPreferences,
        databaseProvider: Provider<AppDatabase>,
        networkController: NetworkMonitor
    ): RemoteConfigManager {
        return RemoteConfigManager(
            context,
            analytics,
            prefManager,
            databaseProvider,
            networkController
        )
    }

    fun provideEncrypter(
        context: Context,
        gsonProvider: Provider<Gson>
    ): Encrypter {
        return Encrypter(context, gsonProvider)
    }

    fun provideApiClient(
        app: Context,
        gsonProvider: Provider<Gson>,
        encrypter: Encrypter,
    ): ApiClient {
        return ApiClient(app, gsonProvider, encrypter)
    }

    fun provideDisclosureManager(
        apiClient: ApiClient,
        networkController: NetworkMonitor
    ): DisclosureManager {
        return DisclosureManager(apiClient, networkController)
    }

    fun provideConnectionManager(
        context: Context,
        prefManager: AppPreferences,
        gsonProvider: Provider<Gson>
    ): VpnConnectionManager {
        return VpnConnectionManager(context, prefManager, gsonProvider)
    }


    fun provideDataManager(
        databaseProvider: Provider<AppDatabase>
    ): DatabaseCleaner {
        return DatabaseCleaner(databaseProvider)
    }

    fun provideMainController(
        context: Context,
        connectionManager: VpnConnectionManager,
        dataManager: DatabaseCleaner,
        purchases: PurchaseManager,
        analytics: AnalyticsManager,
        ads: AdManager,
        apiClient: ApiClient,
        encrypter: Encrypter,
        networkController: NetworkMonitor,
        remoteConfigManager: RemoteConfigManager,
    ): VpnConnectionController {
        // Arguments are positional, and their order differs from this method's parameter list, so
        // reordering the constructor requires updating this call.
        return VpnConnectionController(
            context,
            connectionManager,
            dataManager,
            apiClient,
            encrypter,
            networkController,
            purchases,
            analytics,
            remoteConfigManager,
            ads
        )
    }
}

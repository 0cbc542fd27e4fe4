package app.di2

import ads.AdManager
import ads.core.AdPreferences
import android.content.Context
import javax.inject.Provider

class AppModule {
    fun provideRepository(
        context: Context,
        analytics: Provider<AnalyticsProvider>,
        purchases: Provider<PurchaseManager>, 
        prefManager: Provider<AppPreferences>,
        adsProvider: Provider<AdsProvider>
    ): AdManager {
        // Passes the Providers themselves, so none of these dependencies is resolved by this
        // method.
        return AdManager(context, analytics, purchases, prefManager, adsProvider)
    }

    fun provideAdsManager(context: Context): AdPreferences {
        // Each call builds a new AdPreferences.
        return AdPreferences(context)
    }

}

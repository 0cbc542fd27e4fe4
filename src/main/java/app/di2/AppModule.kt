/*
 * Factory methods that construct the ad manager and its preferences. The manager receives
 * Providers rather than instances, so its analytics, purchase, preference and ads adapter
 * dependencies are obtained only when it calls get on them.
 */
package app.di2

import ads.AdManager
import ads.adapter.AftAdsAdapter
import ads.core.AdPreferences
import android.content.Context
import app.analytics.AnalyticsManager
import app.purchase.PurchaseManager
import javax.inject.Provider

class AppModule {
    fun provideAdManager(
        context: Context,
        analytics: Provider<AnalyticsManager>,
        purchases: Provider<PurchaseManager>, 
        adPreferences: Provider<AdPreferences>,
        adsProvider: Provider<AftAdsAdapter>
    ): AdManager {
        return AdManager(context, analytics, purchases, adPreferences, adsProvider)
    }

    fun provideAdPreferences(context: Context): AdPreferences {
        return AdPreferences(context)
    }

}

/*
 * Writes each dependency of an OpenVPNService straight into the matching field of an instance that
 * already exists. The service is not imported, so it sits in this package and its fields are
 * reached directly. The setters check nothing: a null is stored as passed, and a second call
 * replaces the earlier value.
 */
package com.melmetro.visionvpn.base.core;

import app.abtest.DatabaseCleaner;
import app.abtest.Encrypter;
import app.abtest.PremiumRepository;
import app.analytics.AnalyticsManager;
import app.purchase.PurchaseManager;
import com.melmetro.visionvpn.data.dao.AppDatabase;
import javax.inject.Provider;

/**
 * Sets OpenVPNService's injected members, as a generated members injector does.
 */
public final class VpnServiceInjector {
    private VpnServiceInjector() {
    }

    public static void injectPremiumRepository(OpenVPNService instance, PremiumRepository premiumRepository) {
        instance.premiumRepository = premiumRepository;
    }

    public static void injectPurchases(OpenVPNService instance, PurchaseManager purchases) {
        instance.purchases = purchases;
    }

    /**
     * A Provider is stored instead of the database itself, so the service obtains the database
     * each time it calls get.
     */
    public static void injectAppDatabaseProvider(OpenVPNService instance, Provider<AppDatabase> appDatabaseProvider) {
        instance.appDatabaseProvider = appDatabaseProvider;
    }

    public static void injectAnalytics(OpenVPNService instance, AnalyticsManager analytics) {
        instance.analytics = analytics;
    }

    public static void injectEncrypter(OpenVPNService instance, Encrypter encrypter) {
        instance.encrypter = encrypter;
    }

    public static void injectDatabaseCleaner(OpenVPNService instance, DatabaseCleaner databaseCleaner) {
        instance.databaseCleaner = databaseCleaner;
    }
}

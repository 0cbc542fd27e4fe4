/*
 * Defines the shape every ad backend follows: public entry points forward to protected hooks that
 * subclasses fill in, so callers never reach the hooks directly. The class holds no state of its
 * own, so loading, pausing and setup live entirely in the subclass overrides.
 */
package app.ads

import ads.AdManager
import android.content.Context
import app.analytics.AnalyticsManager

/**
 * Base controller for creating ads and loading them.
 * Subclasses implement [buildAd], [buildInterstitialAd], [loadAsync] and [applyPaused].
 */
abstract class AdLoader {
    fun createAd(adUnitId: String, ads: AdManager, analytics: AnalyticsManager): AdView =
        buildAd(adUnitId, ads, analytics)

    fun createInterstitialAd(
        adUnitId: String,
        ads: AdManager,
        analytics: AnalyticsManager
    ): BaseAdController =
        buildInterstitialAd(adUnitId, ads, analytics)

    /**
     * Runs [onInitialize], which does nothing by default.
     */
    suspend fun initialize(context: Context) = onInitialize(context)

    protected abstract fun buildAd(adUnitId: String, ads: AdManager, analytics: AnalyticsManager): AdView
    protected abstract fun buildInterstitialAd(
        adUnitId: String,
        ads: AdManager,
        analytics: AnalyticsManager
    ): BaseAdController

    /**
     * Left empty so loaders that need no setup can skip overriding it, and initialize then returns
     * at once.
     */
    protected open suspend fun onInitialize(context: Context) {}

    /**
     * Loads the ad and suspends until the load completes.
     */
    suspend fun ensureLoaded(context: Context) = loadAsync(context)

    /**
     * Loads the ad.
     */
    protected abstract suspend fun loadAsync(context: Context)

    fun setPaused(paused: Boolean) = applyPaused(paused)

    protected abstract fun applyPaused(paused: Boolean)

    /**
     * Returns false unless a subclass overrides [isPausedDefault].
     */
    fun isPaused() = isPausedDefault()
    /**
     * A subclass that tracks pausing must override this as well as applyPaused; otherwise isPaused
     * still reports false after setPaused(true).
     */
    protected open fun isPausedDefault(): Boolean = false
}

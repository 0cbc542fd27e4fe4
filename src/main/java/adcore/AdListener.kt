/*
 * Callbacks for each step of an ad's life, from request through load, show, close and release,
 * plus failure messages for load and show.
 */
package adcore

/**
 * What one lifecycle owner hears from an ad controller (app.ads.BaseAdController).
 */
interface AdListener {
    fun onReleased()
    fun onAdRequested()
    fun onAdLoaded(cached: Boolean)
    fun onAdFailedToLoad(message: String)
    fun onAdViewRequested()
    fun onAdShown()
    fun onAdFailedToShow(message: String)
    fun onAdClosed()
    fun onAdHidden()
}

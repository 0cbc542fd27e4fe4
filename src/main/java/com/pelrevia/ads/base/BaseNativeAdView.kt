package com.pelrevia.ads.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import binding.AdBinding
import util.removeFromParent

/**
 * Native ad container that ties the ad to the view lifecycle
 */
class BaseNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reference to the [RecyclerView] if used in a list.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Flag to indicate that [release] has already run (idempotency guard).
     */
    private var released = false

    /**
     * Set while this view detaches on its own: its parent is removing it already.
     */
    private var detaching = false

    private lateinit var adBinder: AdBinding

    private var boundView: View? = null

    /**
     * The ad to display; without it and without a bound view there is nothing to show.
     */
    private var ad: Any? = null

    init {
        // Building this view from code, with no attributes, throws; it is only meant to be created
        // by layout inflation.
        if (attrs == null) {
            throw IllegalArgumentException("This view must be inflated.")
        }
    }

    /**
     * Sets the ad and the binder that binds it into this view once it is attached.
     */
    fun setAd(ad: Any, binder: AdBinding) {
        this.ad = ad
        adBinder = binder
    }

    /**
     * Releases the ad and this view. Safe to call more than once; only the first call does the work.
     *
     * Failures while destroying the ad or clearing the children are swallowed so teardown
     * never propagates into the view lifecycle.
     */
    fun release() {
        // Later calls return here, so the detach listeners and onDetachedFromWindow can all call
        // release without repeating the teardown.
        if (released) return
        released = true

        try {
            // destroy the native ad
            adBinder.destroy()
        } catch (t: Throwable) {
            // never let teardown propagate into the view lifecycle
        }

        // clear the children before detaching from the parent
        runCatching { removeAllViewsInLayout() }

        // now detach from the (possibly recycled) parent container
        if (!detaching) removeFromParent()

        // Dropping these references after teardown lets the ad and the hosting list be collected.
        ad = null
        boundView = null
        recyclerView = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.isInEditMode) return
        // With neither an ad nor a bound view, the view takes itself out of its parent as soon as
        // it is attached.
        if (ad == null && boundView == null) {
            // There is no view for us to show
            (parent as? ViewManager)?.removeView(this)
            return
        }
        // The list lookup and the binding run only while nothing is bound yet, so a later reattach
        // keeps the existing bound view.
        if (boundView == null) {
            // Find the RecyclerView hosting this view, if any
            var target: View = this
            // The walk starts at this view and climbs through parents that are Views, stopping at
            // the first RecyclerView or at a parent that is not a View, such as the view root.
            while (target.parent is View) {
                if (target is RecyclerView) {
                    recyclerView = target
                    break
                }
                target = target.parent as View
            }
            // Release once the hosting RecyclerView leaves the window
            recyclerView?.let {
                if (ViewCompat.isAttachedToWindow(it)) {
                    // The owning RecyclerView is attached: release right away if it is gone again,
                    // otherwise wait for it to detach
                    if (ViewCompat.isAttachedToWindow(it).not())
                        release()
                    else
                        it.addOnAttachStateChangeListener(DetachReleaseListener(it, this))
                } else {
                    // The owning RecyclerView is not attached yet: wait for it to attach,
                    // then for it to detach
                    it.addOnAttachStateChangeListener(RecyclerAttachListener(it, it, this))
                }
            }
            boundView = bindAd(ad, adBinder)
            adBinder.onBound(boundView)
        }
    }

    /** Releases the ad when this view is not part of a list */
    override fun onDetachedFromWindow() {
        if (this.isInEditMode) {
            super.onDetachedFromWindow()
            return
        }
        // Inside a list, release waits for the RecyclerView to detach, so a row detaching on its
        // own does not tear down its ad.
        if (recyclerView == null) {
            // If we added this view directly to something that will destroy our views
            detaching = true
            release()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Binds [ad] through [binder]; without an ad there is nothing to bind.
     */
    private fun bindAd(ad: Any?, binder: AdBinding): View? {
        return ad?.let { binder.bind(it) }
    }

    /**
     * Standard [View.OnAttachStateChangeListener] implementation that reports detachment to [owner]
     */
    class DetachReleaseListener(
      private val watched: View,
      private val owner: BaseNativeAdView
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {}

        override fun onViewDetachedFromWindow(view: View) {
            // The listener unregisters itself before releasing, so it acts at most once.
            watched.removeOnAttachStateChangeListener(this)
            owner.release()
        }
    }

    /**
     * Standard [View.OnAttachStateChangeListener] implementation that waits for the attach and then
     * releases [owner] when [recycler] detaches
     */
    class RecyclerAttachListener(
      private val attachedView: View,
      private val recycler: RecyclerView,
      private val owner: BaseNativeAdView
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Unregistering first means this listener runs once and then hands over to a detach
            // listener on the same list.
            attachedView.removeOnAttachStateChangeListener(this)
            // Register our detach handler, or release right away if the list is already gone
            if (ViewCompat.isAttachedToWindow(recycler).not()) {
                owner.release()
            } else
                recycler.addOnAttachStateChangeListener(DetachReleaseListener(recycler, owner))
        }

        override fun onViewDetachedFromWindow(view: View) {}
    }
}

/*
 * Base for data-bound fragments: it inflates a binding from a layout id chosen by whether saved
 * state exists, installs back handling, then runs onPostViewCreated and starts loadData. On start,
 * it logs a screen view when this fragment is the navigation controller's current destination.
 * Activity results flow through one launcher into a one-shot listener list, which
 * startActivityAndGetResult wraps as a suspending call. The binding and lifecycle wrapper exist
 * only between onCreateView and onDestroyView; binding throws outside that window.
 */
package com.melmetro.visionvpn.ui.base

import app.analytics.AnalyticsManager
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.pelrevia.utils.ext.launchIfInitializedInFragment
import com.pelrevia.utils.ext.launchIfInitialized
import com.melmetro.visionvpn.ui.MainActivity
import com.melmetro.visionvpn.utils.LifecycleOwnerWrapper
import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import app.ui.forEachChild
import app.ui.forEachReversed
import app.ui.getActionBarHeight
import app.ui.topPadding
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.Queue
import app.abtest.NetworkMonitor
import ui.binding.MainActivityBindingBase

@Suppress("unused")
abstract class BaseFragment<VDB : ViewDataBinding> : Fragment(), LifecycleObserver, FragmentHost {

    @Inject
    lateinit var analytics: AnalyticsManager

    @Inject
    lateinit var networkController: NetworkMonitor

    /**
     * Written in onDestroyView for each direct RecyclerView child, so with several such children
     * only the last one's state is kept.
     */
    private var layoutManagerState: Parcelable? = null

    /**
     * Non-null only from onCreateView with a nonzero layout id until onDestroyView.
     */
    private var viewBinding: VDB? = null
    private val coroutineScope = AppCoroutineScopes.supervisor()
    private var lifecycleOwnerWrapper: LifecycleOwner? = null

    @Suppress("LeakingThis")
    val className: String = this.javaClass.simpleName
    /**
     * Each result is delivered newest-listener-first and the list is then cleared, so a listener
     * hears at most one result.
     */
    private val listeners: MutableList<(ActivityResult) -> Unit> = ArrayList(0)
    private val pendingQueue: Queue<Any> = LinkedBlockingQueue()
    /**
     * Registered as a property initializer because result launchers must be registered while the
     * fragment is being created.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            listeners.forEachReversed { listener ->
                listener.invoke(result)
            }
            listeners.clear()
        }

    companion object {
        /**
         * Completes the job only when the reached destination's id equals the awaited one; other
         * destination changes leave it waiting.
         */
        private fun completeOnDestination(
            destinationId: Int,
            completableJob: CompletableJob,
            controller: NavController,
            destination: NavDestination,
            bundle: Bundle?
        ) {
            if (destination.id == destinationId) {
                completableJob.complete()
            }
        }
    }

    abstract suspend fun loadData(savedInstanceState: Bundle?): Any?

    abstract fun getLayoutId(hasSavedState: Boolean): Int

    open fun getDestinationId(): Int {
        // Falls back to -1 both when arguments are null and when the key is absent.
        return arguments?.getInt("destinationIdInternal", -1) ?: -1
    }

    open val screenName: String?
        get() = null

    /**
     * Pairs whose value prints as an empty string are dropped before logging; a null value prints
     * as "null", so it is kept.
     */
    open suspend fun fetchData(): Array<out Pair<String, Any?>>? {
        return null
    }

    /**
     * Returning false makes the back callback disable itself and forward the press to the
     * activity.
     */
    protected open fun shouldHandleBackPress(): Boolean {
        return false
    }

    open fun onPostViewCreated() {}

    protected open fun setupToolbar() {
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.runWhenReady {
                // The callback can run later, so it is skipped once the fragment is detached.
                if (!isAdded) return@runWhenReady

                if ((mainActivity.binding as MainActivityBindingBase).toolbar.isVisible) {
                    // Pads the content by the action bar height so it starts below a visible
                    // toolbar.
                    binding.root.topPadding = mainActivity.getActionBarHeight()
                }
            }
        }
    }

    open fun launchIntent(intent: Intent) {
        viewLifecycleOwner.launchIfInitialized {
            activityResultLauncher.launch(intent)
        }
    }

    protected fun notifyMainActivity() {
        with(activity as? MainActivity) {
            this?.suppressNextPause()
        }
    }

    open fun addListener(listener: (ActivityResult) -> Unit) {
        // Removing first means adding the same lambda instance twice leaves a single entry.
        removeListener(listener)
        listeners.add(listener)
    }

    open fun removeListener(listener: (ActivityResult) -> Unit) {
        listeners.remove(listener)
    }

    override suspend fun startActivityAndGetResult(intent: Intent): ActivityResult? =
        runCatching {
            // Resumes with the first result delivered after the launch. Any failure other than the
            // caller's cancellation is logged and turns into null.
            suspendCancellableCoroutine { continuation ->
                addListener { result ->
                    continuation.resume(result)
                }
                // The listener is added before launching so the result cannot arrive unobserved;
                // overlapping calls all resume with the same first result.
                launchIntent(intent)
            }
        }.onFailure {
            // Rethrown so the caller's cancellation propagates instead of becoming null.
            if (it is CancellationException) throw it
            Log.e(
                className,
                "startActivityAndGetResult: Failed to get result.",
                it
            )
        }.getOrNull()

    // Suspends until the navigation controller reaches this fragment's destination.
    suspend fun awaitDestinationReached() {
        if (!isAdded) {
            // Awaiting on a detached fragment cancels the caller.
            throw CancellationException()
        }

        val destinationId = getDestinationId()

        if (!isCurrentDestination()) {
            // A child of the caller's job, so cancelling the caller also ends the wait and runs
            // the cleanup below.
            val completableJob = Job(coroutineContext.job)
            val onDestinationChanged = NavController.OnDestinationChangedListener { controller, destination, bundle ->
                completeOnDestination(destinationId, completableJob, controller, destination, bundle)
            }
            completableJob.invokeOnCompletion {
                // findNavController needs an attached fragment, so cleanup is skipped after
                // detachment.
                if (isAdded) {
                    findNavController().removeOnDestinationChangedListener(onDestinationChanged)
                }
            }
            // NavController reports its current destination to a newly added listener, so a change
            // between the check above and this line still completes the job.
            findNavController().addOnDestinationChangedListener(onDestinationChanged)
            completableJob.join()
        }
    }

    val binding: VDB
        get() = checkNotNull(viewBinding)

    fun isViewReady(): Boolean = viewBinding != null

    fun isCurrentDestination(): Boolean {
        // False when detached or when the controller has no current destination.
        return isAdded && getDestinationId() == findNavController().currentDestination?.id
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // A restored fragment, with a non-null bundle, asks for getLayoutId(true).
        val layoutId = getLayoutId(bundle != null)
        // Zero means no view: the binding stays null, setupToolbar is skipped, and the framework
        // does not call onViewCreated.
        if (layoutId == 0) return null
        // Not attached here; the fragment manager adds the returned root to the container.
        viewBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        setupToolbar()
        return binding.root
    }

    override fun onDestroyView() {
        viewBinding?.root?.let { root ->
            if (root is ViewGroup) {
                root.forEachChild { child ->
                    if (child is RecyclerView) {
                        layoutManagerState = child.layoutManager?.onSaveInstanceState()
                        // Detaching the adapter and layout manager drops their references to views
                        // that are being destroyed.
                        child.adapter = null
                        child.layoutManager = null
                    }
                }
            }
        }
        // Pending result listeners are dropped along with the view.
        listeners.clear()
        super.onDestroyView()
        lifecycleOwnerWrapper = null
        // From here on, binding throws until the next onCreateView.
        viewBinding = null
    }

    override fun onStart() {
        super.onStart()
        launchIfInitializedInFragment(AppCoroutineScopes.mainDispatcher) {
            // Only the current navigation destination logs, and a null or blank screen name skips
            // logging.
            if (!isCurrentDestination()) return@launchIfInitializedInFragment
            val screenName = screenName?.takeIf { it.isNotBlank() } ?: return@launchIfInitializedInFragment
            analytics.logScreen(
                screenName,
                true,
                fetchData()?.filter { it.second.toString().isNotEmpty() }?.toTypedArray()
            )
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (!shouldHandleBackPress()) {
                // Disabled before forwarding so the dispatcher does not route the press back into
                // this callback.
                isEnabled = false
                activity?.onBackPressed()
            }
        }
        onPostViewCreated()
        // Starts only after onPostViewCreated has returned.
        launchIfInitializedInFragment {
            loadData(savedInstanceState)
        }
    }

    fun getLifecycleOwnerWrapper(): LifecycleOwner {
        // Created lazily once per view; onDestroyView clears it, so the next view gets a fresh
        // wrapper around its own viewLifecycleOwner.
        if (lifecycleOwnerWrapper == null) {
            lifecycleOwnerWrapper = LifecycleOwnerWrapper(viewLifecycleOwner)
        }
        return checkNotNull(lifecycleOwnerWrapper)
    }
}

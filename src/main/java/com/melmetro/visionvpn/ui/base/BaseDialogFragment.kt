/*
 * Base class for dialogs that use data binding. onCreateView inflates layoutResId into the binding
 * that the binding property exposes until onDestroyView, and the final onViewCreated hands off to
 * setupViews. onStart sizes and centres the window and logs a screen event when redirectFrom is
 * set. Activity results arrive through one launcher and go to a list of listeners;
 * startActivityAndGetResult uses that list to turn an intent launch into a suspending call.
 */
package com.melmetro.visionvpn.ui.base

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import app.analytics.AnalyticsManager
import app.ui.AppCoroutineScopes
import app.ui.FragmentHost
import app.ui.forEachReversed
import com.pelrevia.utils.ext.launchIfInitializedInFragment
import com.pelrevia.utils.ext.launchIfInitialized
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import util.dpToPx
import util.getScreenWidthPx

abstract class BaseDialogFragment<VDB : ViewDataBinding> : DialogFragment(), LifecycleObserver,
    FragmentHost {

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            dispatchActivityResult(result)
        }

    private val listeners = mutableListOf<((result: ActivityResult) -> Unit)>()

    private var viewBinding: VDB? = null

    lateinit var analytics: AnalyticsManager

    /**
     * Every registered listener gets the result, and then the list is cleared, so each
     * registration receives at most one result.
     */
    private fun dispatchActivityResult(result: ActivityResult) {
        listeners.forEachReversed { listener ->
            listener(result)
        }
        listeners.clear()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Clears the window background so only the inflated layout draws, and drops the title
        // area.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(STYLE_NO_TITLE)
        }
        // attachToParent is false because the fragment adds the returned root itself.
        val dataBinding = DataBindingUtil.inflate<VDB>(
            inflater,
            layoutResId,
            container,
            false
        )
        viewBinding = dataBinding
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until the next onCreateView.
        viewBinding = null
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // For example, if dpToPx(360) gives 1080 and the screen is 720 px wide, the width is 720.
        // With no dialog context, both values are 0.
        val targetWidth = (dialog?.context?.dpToPx(360) ?: 0)
        val screenWidth = (dialog?.context?.getScreenWidthPx() ?: 0)
        val width = minOf(targetWidth, screenWidth)

        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.run {

            setLayout(width, height)
        }

        dialog?.window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.setGravity(Gravity.CENTER)
        }

        launchIfInitializedInFragment(AppCoroutineScopes.mainDispatcher) {
            // Logs only for a non-blank redirectFrom, which becomes the screen name. Params whose
            // value has an empty string form are dropped: ("plan", "") is removed, while ("count",
            // 0) is kept.
            redirectFrom.takeIf { !it.isNullOrBlank() }?.let {
                val params = analyticsParams?.filter { it.second.toString().isNotEmpty() }?.toTypedArray()
                analytics.logScreen(
                    screenName = it,
                    appendCategory = true,
                    categoryParams = params,
                )
            }
        }
    }

    @get:LayoutRes
    abstract val layoutResId: Int

    open val redirectFrom: String? = null

    @CallSuper
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(savedInstanceState)
    }

    abstract fun setupViews(savedInstanceState: Bundle?)
    val binding: VDB get() = viewBinding!!

    abstract val logTag: String

    @CallSuper
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        logTag
        "Redirect from = $redirectFrom"
    }

    open val analyticsParams: Array<out Pair<String, Any>>? = null
    /**
     * Removing first stops the same listener from being registered twice; re-adding it moves it to
     * the end of the list.
     */
    open fun addResultListener(listener: ((result: ActivityResult) -> Unit)) {
        removeResultListener(listener)
        listeners.add(listener)
    }

    open fun removeResultListener(listener: (result: ActivityResult) -> Unit) {
        listeners.remove(listener)
    }

    open fun launchIntent(intent: Intent) {
        // viewLifecycleOwner is only available while the fragment has a view, so this must be
        // called between onCreateView and onDestroyView.
        viewLifecycleOwner.launchIfInitialized {
            resultLauncher.launch(intent)
        }
    }

    /**
     * The result resumes the suspended caller. Any failure other than cancellation, such as
     * launchIntent throwing, is logged and returns null. Cancellation is rethrown so the caller's
     * scope still sees it.
     */
    override suspend fun startActivityAndGetResult(intent: Intent): ActivityResult? {
        return try {
            suspendCancellableCoroutine { cancellableContinuation ->
                val listener: (ActivityResult) -> Unit = { result ->
                    cancellableContinuation.resume(result)
                }
                // The listener is added before the launch so that a result cannot arrive with
                // nobody waiting for it.
                addResultListener(listener)
                // A cancelled caller leaves no listener behind.
                cancellableContinuation.invokeOnCancellation { removeResultListener(listener) }

                launchIntent(intent)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Log.e(logTag, "startActivityAndGetResult: Failed to get result.", t)
            null
        }
    }
}

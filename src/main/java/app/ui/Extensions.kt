/*
 * Collects top-level extensions that screens share: navigation with fallback animations, LiveData
 * observation helpers that skip a repeated first value or remove themselves, layout and fade
 * helpers for views, coroutine helpers, unit conversions, context queries, and the mapping from
 * VpnLevel to UI and icon states. The fade helpers and cancelAnimation share the ext_anim view
 * tag, so a new fade cancels the running one. whenLaidOut keeps its pending state in the
 * ext_preDrawListener tag. Observers registered with observeForever are added from appScope on the
 * main thread and stay until their own callback removes them.
 */
package app.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ui.base.BaseViewHolder
import com.pelrevia.utils.ext.launchIfInitializedInFragment
import com.pelrevia.utils.ext.launchWhenStarted
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.base.core.VpnLevel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.VpnUiState
import java.util.Locale
import util.getScreenHeightDp
import util.getScreenWidthDp
import vpn.state.VpnStatus

// Navigates with the action of the current destination, falling back to fade animations where the action has none.
fun Fragment.navigate(navDirections: NavDirections) {
    try {
        // findNavController throws when the fragment is not inside a NavHost, and the catch at the
        // end turns that, like any other failure here, into a silent no-op.
        val navController = findNavController()
        // Returns without navigating when there is no current destination or it has no action with
        // this id.
        val action = navController.currentDestination?.getAction(navDirections.actionId) ?: return
        // Throws when the action has no options. The catch below swallows that, and navigation is
        // skipped.
        val actionOptions = action.navOptions!!
        // Only animations marked -1 are replaced; popUpTo, its flags and launchSingleTop are
        // copied unchanged. For example, an action with enterAnim -1 and its own exitAnim gets
        // fade_in for enter but keeps its own exit animation.
        val options = navOptions {
            anim {
                // -1 marks an animation the action leaves unset.
                enter = if (actionOptions.enterAnim == -1) R.anim.fade_in else actionOptions.enterAnim
                exit = if (actionOptions.exitAnim == -1) R.anim.fade_out else actionOptions.exitAnim
                popEnter = if (actionOptions.popEnterAnim != -1) actionOptions.popEnterAnim else R.anim.fade_in
                popExit = if (actionOptions.popExitAnim != -1) actionOptions.popExitAnim else R.anim.fade_out
            }
            // popUpTo is set only for a real target: when popUpToId is -1 the block is skipped and
            // nothing is popped first.
            actionOptions.popUpToId.takeIf { it != -1 }?.let {
                popUpTo(it) {
                    inclusive = actionOptions.isPopUpToInclusive()
                    saveState = actionOptions.shouldPopUpToSaveState()
                }
            }
            launchSingleTop = actionOptions.shouldLaunchSingleTop()
        }
        // The merged options are written back onto the action, so later lookups of this action see
        // the fade fallbacks.
        action.navOptions = options
        // The resolved destination id, not the action id, is both put into the arguments under
        // destinationIdInternal and passed to navigate.
        val arguments = navDirections.arguments
        arguments.putInt("destinationIdInternal", action.destinationId)
        navController.navigate(action.destinationId, arguments, options)
    } catch (e: Throwable) {
    }
}

fun Fragment.popBackStack() {
    try {
        // Failures are swallowed, and whether anything was popped is ignored.
        findNavController().popBackStack()
    } catch (e: Throwable) {
    }
}

inline fun <T : Any?> LiveData<T>.observeSkipFirst(owner: LifecycleOwner, crossinline action: (T) -> Unit): Observer<T> {
    // The current value is fed to the action right away. When the observer attaches later,
    // LiveData delivers the stored value again, and the flag swallows that one repeat if it is
    // equal. With a null current value, nothing is fed and nothing is skipped.
    val currentValue = value
    // Skip the first time when value is same
    var ignoreFirst = currentValue != null

    // Setup the observer. The first value is already cached in the liveData.
    // But for some reason that triggers the observer another time.
    val liveDataObserver = Observer<T> { o ->
        if (ignoreFirst && o == currentValue) { // Prevent first call when value same
            // The flag clears only on a matching value. If the first delivery differs, say the
            // current value is 5 and then 7 arrives, 7 runs the action, the flag stays set, and a
            // later 5 is still skipped once.
            ignoreFirst = false
            return@Observer
        }
        // Null values never reach the action.
        o?.apply(action)
    }

    currentValue?.apply(action) // Manually feed first value.

    // Wait until the owner is started, then set the observer.
    owner.launchWhenStarted { observe(owner, liveDataObserver) }

    // The caller gets the observer to remove later; since registration waits for
    // launchWhenStarted, it may not be attached yet when this returns.
    return liveDataObserver
}

/**
 * The observer is added with observeForever and so ignores any lifecycle; it stays until the
 * action returns true for a non-null value, and otherwise the caller must remove it.
 */
inline fun <T : Any?> LiveData<T>.observeUntilTrue(crossinline action: (T?) -> Boolean): Observer<T> {
    val liveDataObserver = object : Observer<T> {

        override fun onChanged(o: T) {
            var destroyObserver = false
            // A null value is not passed to the action and never removes the observer.
            if (o != null) {
                destroyObserver = action(o)
            }
            if (destroyObserver) removeObserver(this)
        }
    }
    // Registration runs in a launched coroutine, so the observer may not be attached yet when it
    // is returned.
    AppCoroutineScopes.appScope.launch {
        observeForever(liveDataObserver)
    }
    return liveDataObserver
}

/**
 * The predicate filters before the action runs. With predicate value > 3 and values 2 then 5, 2 is
 * ignored, 5 reaches the action, and the observer is removed only if the action returns true;
 * nulls are ignored.
 */
inline fun <T : Any?> LiveData<T>.observeFirstMatching(
    crossinline predicate: (T?) -> Boolean,
    crossinline action: (T?) -> Boolean,
): Observer<T> = object : Observer<T> {
    override fun onChanged(o: T) {
        // The action runs only when the predicate passes. The observer is removed only when the
        // action also returns true.
        if (o != null && predicate(o) && action(o)) {
            removeObserver(this)
        }
    }
}.apply {
    AppCoroutineScopes.appScope.launch {
        observeForever(this@apply)
    }
}

/**
 * Uses the same skip as observeSkipFirst, including the flag that stays set until a matching
 * value, but T is non-null, so no null check guards the action.
 */
inline fun <T : Any> LiveData<T>.observeSkipFirstIt(owner: LifecycleOwner, crossinline action: (T) -> Unit): Observer<T> {
    val currentValue = value
    // Skip the first time when value is same
    var ignoreFirst = currentValue != null
    // Setup the observer. The first value is already cached in the liveData.
    // But for some reason that triggers the observer another time.
    val observer = Observer<T> {
        if (ignoreFirst && it == currentValue) { // Prevent first call when value same
            ignoreFirst = false
            return@Observer
        }
        action(it)
    }
    currentValue?.let { action(it) } // Manually feed first value.
    // Wait until the owner is started, then set the observer.
    owner.launchWhenStarted { observe(owner, observer) }
    return observer
}

/**
 * Refreshes the MutableLiveData by posting its current value again to trigger the observers.
 */
inline fun <T : Any?> MutableLiveData<T>.refresh(): Unit = postValue(value)

/**
 * Posts the value to the MutableLiveData if it differs from the current one.
 */
inline fun <T : Any?> MutableLiveData<T>.postIfChanged(newValue: T) {
    // The check is against the value already set, not against a value still pending from an
    // earlier post.
    if (value != newValue) postValue(newValue)
}

/**
 * For example, a 0 by 0 view waits for the next pre-draw and tries again, while a 100 by 0 view
 * runs the action at once, since only both sizes at 0 or less defer it.
 */
fun View.whenLaidOut(postLayout: Boolean = false, action: (view: View) -> Unit) {
    // `&&` binds tighter than `||`. The view waits when both width and height are 0 or less, or
    // when postLayout is set and the view is not visible.
    if (width <= 0 && height <= 0 || postLayout && visibility != View.VISIBLE) {
        // The tag keeps only one pre-draw listener pending. A second call made while waiting
        // returns here, and its own action is never run.
        if (getTag(R.id.ext_preDrawListener) == true) return
        setTag(R.id.ext_preDrawListener, true)
        doOnPreDraw {
            // Cleared first, so a view still not ready waits for the next pre-draw again.
            setTag(R.id.ext_preDrawListener, null)
            whenLaidOut(postLayout, action)
        }
        return
    }
    // Clearing the tag lets a later call wait for layout again.
    setTag(R.id.ext_preDrawListener, null)
    action(this)
}

fun View.setOnClickLaunch(action: suspend (view: View) -> Unit) {
    val ref = this
    setOnClickListener {
        // If found try to launch a coroutine using the views lifecycle (do not want to pass the fragments lifecycle
        // since it might not be safe to use the view anymore after the fragment moves to the onDestroyView state).
        findViewTreeLifecycleOwner()?.launchWhenStarted { action(ref) }
            ?: runCatching { // If can't find the lifecycle of the view use the view lifecycle of the fragment.
                // findFragment throws IllegalStateException when the view has no fragment, and
                // viewLifecycleOwner throws when the fragment has no view; runCatching swallows
                // both, so the click then does nothing.
                val fragment = FragmentManager.findFragment<Fragment>(ref)
                fragment.viewLifecycleOwner.launchWhenStarted {
                    action(ref)
                }
            }
    }
}

// Top padding of the View.
var View.topPadding: Int
    inline get() = paddingTop
    /**
     * updatePadding keeps the left, right and bottom paddings as they are and changes only the
     * top.
     */
    inline set(topPadding) = updatePadding(top = topPadding)

/**
 * Unlike postIfChanged, this sets the value at once, so it must run on the main thread, and a read
 * right after already sees newValue.
 */
inline fun <T : Any?> MutableLiveData<T>.setIfChanged(newValue: T) {
    if (value != newValue) value = newValue
}

/**
 * Each Event goes through content, so one already read elsewhere comes through as null and is
 * dropped. The current Event is consumed by the manual first feed, so its repeated delivery would
 * yield null even without the skip.
 */
inline fun <T> LiveData<Event<T>>.observeEvents(
    owner: LifecycleOwner,
    crossinline action: (T) -> Unit,
): Observer<Event<T>> = observeSkipFirstIt(owner) { it.content?.let(action) }

/**
 * The result is truncated: 14 sp at a scaled density of 2.625 is 36.75, giving 36.
 */
fun Context.spToPx(sp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()

/**
 * The when has no else, so it must name every VpnLevel; a new level stops this compiling until it
 * gets a branch. Error states carry fixed English text, except the last one, which uses a string
 * resource.
 */
fun VpnLevel.toVpnState(): VpnUiState = when (this) {
    VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    VpnLevel.LEVEL_CONNECTING_SERVER_REPLIED,
    VpnLevel.LEVEL_START,
    VpnLevel.LEVEL_SERVICE_STARTED,
        -> VpnUiState.Connecting

    VpnLevel.LEVEL_CONNECTED -> VpnUiState.Connected

    VpnLevel.LEVEL_DISCONNECTED,
    VpnLevel.LEVEL_SERVICE_STOPPED,
        -> VpnUiState.Disconnected

    // An unknown level is shown as not connected, not as an error.
    VpnLevel.LEVEL_NOTCONNECTED, VpnLevel.UNKNOWN_LEVEL -> VpnUiState.NotConnected

    VpnLevel.LEVEL_AUTH_FAILED ->
        VpnUiState.Error(
            message = UiText.TextValue("Authentication failed")
        )

    VpnLevel.LEVEL_NONETWORK ->
        VpnUiState.Error(message = UiText.TextValue("No network"))

    VpnLevel.LEVEL_VPNPAUSED -> VpnUiState.Error(message = UiText.TextValue("VPN paused"))

    VpnLevel.LEVEL_ERROR ->
        VpnUiState.Error(message = UiText.TextValue("General error"))

    VpnLevel.LEVEL_WAITING_FOR_USER_INPUT ->
        VpnUiState.Error(message = UiText.TextValue("Waiting for user input"))

    VpnLevel.LEVEL_OPENVPN_ERROR ->
        VpnUiState.Error(message = UiText.ResourceText(R.string.openvpn_error))

}

/**
 * Simple states are matched by equality in the order listed and Error by type; for example, an
 * Error with message m becomes VpnStatus.Error(m, ErrorType.CONNECT).
 */
fun VpnUiState.toIconState(): VpnStatus = when {
    this == VpnUiState.Connected -> VpnStatus.Connected()
    this == VpnUiState.Connecting -> VpnStatus.Connecting()
    this == VpnUiState.Disconnecting -> VpnStatus.Disconnecting()
    // Both states share one icon. Any state not listed here throws.
    this == VpnUiState.NotConnected || this == VpnUiState.Disconnected -> VpnStatus.NotConnected()
    this is VpnUiState.Error -> VpnStatus.Error(message, VpnStatus.ErrorType.CONNECT)

    else -> throw NoWhenBranchMatchedException()
}

fun Spannable.toSpanRange(spanStart: Int, spanEnd: Int) = SpanRange(text = this, startIndex = spanStart, endIndex = spanEnd)

/**
 * The string is copied into a new SpannableStringBuilder, and the indices are stored as given,
 * with no range check here.
 */
fun String.asSpanRange(startIndex: Int, endIndex: Int) = SpannableStringBuilder(this).toSpanRange(
    spanStart = startIndex,
    spanEnd = endIndex,
)

/**
 * isCompleted is also true for a cancelled continuation, so one cancelled earlier is skipped as
 * well.
 */
inline fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    // A continuation that is already completed is left alone, because resuming it a second time
    // would throw.
    if (!isCompleted) resume(value)
}

/**
 * GravityCompat.START is layout-relative, so in a right-to-left layout this affects the drawer on
 * the right.
 */
fun DrawerLayout.unlockStartDrawer() = setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START)

// Runs the block with the current context added and returns the value the block completes the deferred with, or null on failure.
@OptIn(ExperimentalCoroutinesApi::class)
suspend inline fun <T> withContextCatching(
    context: CoroutineContext = EmptyCoroutineContext,
    crossinline block: suspend CoroutineScope.(CompletableDeferred<T>) -> Unit,
): T? {
    // Elements of `context` replace same-keyed elements of the caller's current coroutine context,
    // because the right-hand side of `+` wins. Outside a coroutine, `context` is used alone.
    val mergedContext = runCatching { coroutineContext }.getOrNull()?.let { it + context } ?: context
    // The deferred is a child of the merged job, so cancelling the caller's job also cancels the
    // deferred.
    val deferred = CompletableDeferred<T>(mergedContext.jobOrNull)
    // Any failure becomes null, including cancellation and a block that throws. The caller cannot
    // tell these apart from a null result.
    return runCatching {
        // The block has to complete the deferred itself. For example, a block that completes it
        // with 42 gives 42, a block that throws gives null, and a block that returns without
        // completing it leaves await suspended until the caller's job is cancelled, which then
        // also gives null.
        withContext(mergedContext) {
            block(deferred)
            deferred.await()
        }
        // After await this returns the completed value. It throws if the deferred completed
        // exceptionally, which the surrounding runCatching turns into null.
        deferred.getCompleted()
    }.getOrNull()
}

/**
 * The action and context go to launchIfInitializedInFragment unchanged, and whatever Job it
 * returns is passed back.
 */
fun BaseViewHolder<*, *>.launchInFragment(context: CoroutineContext = EmptyCoroutineContext, action: suspend CoroutineScope.() -> Unit): Job? {
    // Returns null when the holder has no fragment.
    return fragment?.let {
        it.launchIfInitializedInFragment(context, action)
    }
}

/**
 * The tag keeps the cancelled animator; the next fade replaces it with its own.
 */
fun View.cancelAnimation() {
    // Only an Animator stored under this tag is cancelled; any other tag value is ignored.
    getTag(R.id.ext_anim)?.let { if (it is Animator) it.cancel() }
}

fun View.dpToPx(valueInDp: Float): Int {
    val metrics = resources.displayMetrics
    // The result is truncated: 10 dp at density 2.75 is 27.5, giving 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics).toInt()
}

fun View.fadeIn() {
    // The view stays invisible at alpha 0 until the animator starts, so it never flashes at full
    // alpha.
    visibility = View.INVISIBLE
    alpha = 0f
    // If a fadeOut is running, cancelling it here applies its end visibility, which this
    // animator's start listener then replaces with VISIBLE.
    cancelAnimation()
    val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f)

    fadeInAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            visibility = View.VISIBLE
        }

    })
    fadeInAnimator.addUpdateListener { anim ->
        alpha = (anim.animatedValue as Float?) ?: 0f
    }
    // Set duration to 0.3 seconds.
    fadeInAnimator.duration = 300
    setTag(R.id.ext_anim, fadeInAnimator)
    fadeInAnimator.start()
}

/**
 * For example, fadeOut(View.GONE) on a view at alpha 0.4 animates from 0.4 to 0 over 300 ms and
 * then sets GONE.
 */
fun View.fadeOut(endVisibility: Int) {
    visibility = View.VISIBLE
    cancelAnimation()
    // Starts from the current alpha, so a fade-in cut short here fades out from where it stopped.
    val fadeOutAnimator = ValueAnimator.ofFloat(alpha, 0f)
    fadeOutAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Also runs when the animator is cancelled, since cancel ends it too, so an
            // interrupted fade-out still applies endVisibility.
            visibility = endVisibility
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
    fadeOutAnimator.addUpdateListener { anim ->
        alpha = (anim.animatedValue as Float?) ?: 0f
    }
    // Set duration to 0.3 seconds.
    fadeOutAnimator.duration = 300
    setTag(R.id.ext_anim, fadeOutAnimator)
    fadeOutAnimator.start()
}

// Iterates over view group children in a block.
fun ViewGroup.forEachChild(block: (View) -> Unit) {
    children.forEach(block)
}

// Iterates over a list of items in reverse and performs an action on each element
fun <T> List<T>.forEachReversed(action: (T) -> Unit) {
    // Goes from the last index down with get(i); an empty list does nothing, and [a, b, c] calls
    // action with c, then b, then a.
    for (i in indices.reversed()) {
        action(get(i))
    }
}

fun ComponentActivity.getActionBarHeight(): Int {
    // A shared TypedValue is reused, and each call overwrites its contents.
    val tv = TypedValueCache.typedValue
    // Try to get the real measurement of action bar size using the theme
    return if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
        // When available get the actual size
        if (tv.type == TypedValue.TYPE_DIMENSION) {
            // A dimension is converted to pixels through its resource id; any other resolved type
            // returns tv.data raw, and an unresolved attribute gives 0.
            resources.getDimensionPixelSize(tv.resourceId)
        } else tv.data
    } else 0
}

fun View.getColorFromView(colorRes: Int): Int {
    return context.getColorCompat(colorRes)
}

fun Context.getColorCompat(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.getLocale(): Locale {
    // API 24 and later read the locale list; older versions use the single, deprecated locale
    // field, which holds only one locale.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
            // The first locale is the user's primary one.
            return resources.configuration.locales[0]
        }

        else -> resources.configuration.locale
    }
}

/**
 * Below API 28 the pid is looked up among the running processes; a missing ActivityManager, a null
 * list or no match each fall back to packageName, which makes isMainProcess return true.
 */
fun Context.getProcessName(): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }

    // fallback to using Activity manager
    return ContextCompat.getSystemService(this, ActivityManager::class.java)?.let { manager ->
        val runningAppProcesses = manager.runningAppProcesses ?: return@let packageName
        val myPid = android.os.Process.myPid()
        runningAppProcesses.firstOrNull { process ->
            process.pid == myPid
        }?.processName ?: packageName
    } ?: packageName
}

fun Context.isContextAlive(): Boolean {
    var context: Context? = this
    // Unwrap context to appropriate parent if context hierarchy is Context wraps Context wraps ... Activity etc.
    while (context !is Activity && context !is Application && context !is Service && context is ContextWrapper) {
        // A wrapper whose baseContext is null ends the loop, since null is no ContextWrapper, and
        // the result is then true.
        context = context.baseContext
    }
    // Check if activity related source.
    return if (context is Activity) {
        // A finishing or destroyed activity isn't alive.
        !(context.isFinishing || context.isDestroyed)
    } else {
        // A non activity context is considered alive.
        true
    }

}

/**
 * Infix `and` binds tighter than `!=`, so this reads as (flags and 2) != 0.
 */
fun Context.isDebuggable() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * The main process is the one named after the package.
 */
fun Context.isMainProcess(): Boolean = packageName == getProcessName()

// Small screens defined as having 320 dp or under in either dimension.
fun Context.isSmallScreen() = getScreenHeightDp() <= 320 || getScreenWidthDp() <= 320

/**
 * Reads the isTablet boolean resource, so the answer follows whichever resource qualifiers match
 * the current configuration.
 */
fun Context.isTablet(): Boolean {
    return this.resources.getBoolean(R.bool.isTablet)
}

// Sets the value on the main dispatcher.
suspend inline fun <T : Any?> MutableLiveData<T>.setValueSuspend(value: T) {
    // setValue has to run on the main thread; unlike postValue, the caller resumes only after the
    // value is set and active observers have been called.
    withContext(AppCoroutineScopes.mainDispatcher) {
        this@setValueSuspend.value = value
    }
}

/**
 * job throws when the context holds no Job; runCatching turns that into null, so
 * EmptyCoroutineContext.jobOrNull is null.
 */
val CoroutineContext.jobOrNull: Job?
    get() = runCatching {
        job
    }.getOrNull()

fun Fragment.launchInViewLifecycle(task: suspend CoroutineScope.() -> Unit) {
    // viewLifecycleOwner throws when the fragment has no view. The launched work is cancelled when
    // the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch(block = task)
}

/**
 * LOCK_MODE_LOCKED_CLOSED closes the start drawer if it is open and keeps the user from opening
 * it; unlockStartDrawer undoes this.
 */
fun DrawerLayout.lockStartDrawer() = setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)

/**
 * The flag is ORed in, so the other bits of the receiving flags value are kept.
 */
fun Int.withTranslucentStatus() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // The flag is added only on API 23 and above; below that the value is returned unchanged.
    this or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
} else this

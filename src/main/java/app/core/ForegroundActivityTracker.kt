/*
 * Follows the foreground AppCompatActivity through lifecycle callbacks and uses it to show
 * snackbars and to add or remove a PurchaseFragment over its content view. All work runs in one
 * main-thread scope whose handler swallows failures, and fragment transactions switch into the
 * activity's lifecycleScope. A tag on the content view marks the fragment as shown, so
 * showFragmentOnce adds it only once until clearPendingFragment removes it. lastShownTime links
 * the two calls to enforce a minimum display time.
 */
package app.core

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.melmetro.visionvpn.R
import app.lifecycle.ActivityLifecycleCallbacksAdapter
import app.purchase.PurchaseFragment
import app.utils.getContentView
import com.pelrevia.utils.ext.waitUntilResumed
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForegroundActivityTracker : ActivityLifecycleCallbacksAdapter {
  /**
   * Main.immediate runs code at once when the caller is already on the main thread. The empty
   * handler drops uncaught failures, so a failed launch neither cancels its siblings nor crashes
   * the app.
   */
  private val coroutineContext = Dispatchers.Main.immediate + SupervisorJob() +
    CoroutineExceptionHandler { _, _ -> }

  private val scope: CoroutineScope = CoroutineScope(coroutineContext)

  private var lifecycleFragment: PurchaseFragment? = null

  var currentActivity: AppCompatActivity? = null
    private set

  /**
   * Holds the elapsedRealtime of the last successful add, or 0 when no fragment is shown.
   * clearPendingFragment reads it.
   */
  private var lastShownTime = 0L

  private fun AppCompatActivity.trackActivity() {
    this@ForegroundActivityTracker.currentActivity = this
  }

  private fun AppCompatActivity.untrackActivity() {
    // The field is cleared only when this is the tracked activity, so a late callback from an
    // older activity leaves a newer one tracked.
    if (this@ForegroundActivityTracker.currentActivity == this) {
      currentActivity = null
    }
  }

  fun showSnackbar(message: String, needAction: Boolean) {
    scope.launch {
      val activity = currentActivity ?: return@launch
      val snackbarContainer = activity.getContentView() ?: return@launch
      runCatching {
        Snackbar.make(snackbarContainer, message, Snackbar.LENGTH_LONG).apply {
          setBackgroundTint(Color.parseColor("#363636"))
          setActionTextColor(Color.parseColor("#ffffff"))
          setTextColor(Color.parseColor("#ffffff"))
          if (needAction) setAction(R.string.snackbar_action) { onActionClick(this@launch, this, it) }
          show()
        }
      }
    }
  }

  private fun onActionClick(scope: CoroutineScope, snackbar: Snackbar, view: View) {
    runCatching { snackbar.dismiss() }
  }

  suspend fun clearPendingFragment() {
    withContext(coroutineContext) {
      runCatching {
        val activity = currentActivity ?: return@runCatching
        val snackbarContainer = activity.getContentView() ?: return@runCatching
        lifecycleFragment?.let {
          runCatching {
            withContext(activity.lifecycleScope.coroutineContext) {
              // Keep the fragment on screen for at least 750 ms before removing it
              val timeSinceShown = SystemClock.elapsedRealtime() - lastShownTime
              // Example: called 300 ms after the add, minDelay is 450 and removal waits that long.
              // At 1000 ms it is negative and there is no wait. With lastShownTime at 0 the gap is
              // large, so there is no wait either.
              val minDelay = 750 - timeSinceShown
              if (minDelay > 0) {
                delay(minDelay)
              }
              activity.supportFragmentManager.beginTransaction().remove(it).commit()
            }
          }.onSuccess {
            snackbarContainer.setTag(R.id.purchase_fragment_shown, null)
            lastShownTime = 0L
          }
        }
        // The reference is dropped even if removal failed, so a later call does not retry it.
        lifecycleFragment = null
      }
    }
  }

  suspend fun showFragmentOnce() {
    withContext(coroutineContext) {
      runCatching {
        val activity = currentActivity ?: return@runCatching
        val snackbarContainer = activity.getContentView() ?: return@runCatching
        // A true tag means this content view already shows the fragment, so nothing is added.
        if (snackbarContainer.getTag(R.id.purchase_fragment_shown) == true) return@runCatching
        // The fragment is stored before the commit, so clearPendingFragment still tries to remove
        // it even when the add fails.
        val fragment = PurchaseFragment().also { lifecycleFragment = it }
        runCatching {
          withContext(activity.lifecycleScope.coroutineContext) {
            activity.supportFragmentManager.beginTransaction()
              .add(android.R.id.content, fragment, fragment::class.java.name)
              .commit()
          }
        }.onSuccess {
          snackbarContainer.setTag(R.id.purchase_fragment_shown, true)
          lastShownTime = SystemClock.elapsedRealtime()
        }
      }
    }
  }

  /**
   * Returns at once when no activity is tracked. Any failure from waitUntilResumed is swallowed.
   */
  suspend fun waitForResumed() {
    withContext(coroutineContext) {
      runCatching {
        currentActivity?.waitUntilResumed()
      }
    }
  }

  /**
   * Created, started and resumed all make the activity current, so the latest activity to receive
   * any of them wins.
   */
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    super.onActivityCreated(activity, savedInstanceState)
    (activity as? AppCompatActivity)?.apply { trackActivity() }
  }

  override fun onActivityDestroyed(activity: Activity) {
    super.onActivityDestroyed(activity)
    (activity as? AppCompatActivity)?.apply { untrackActivity() }
  }

  override fun onActivityPaused(activity: Activity) {
    super.onActivityPaused(activity)
    (activity as? AppCompatActivity)?.apply {
      // A finishing activity gives up tracking here; any other paused activity stays or becomes
      // current.
      if (isFinishing) untrackActivity() else trackActivity()
    }
  }

  override fun onActivityResumed(activity: Activity) {
    super.onActivityResumed(activity)
    (activity as? AppCompatActivity)?.apply { trackActivity() }
  }

  override fun onActivityStarted(activity: Activity) {
    super.onActivityStarted(activity)
    (activity as? AppCompatActivity)?.apply { trackActivity() }
  }

  override fun onActivityStopped(activity: Activity) {
    super.onActivityStopped(activity)
    (activity as? AppCompatActivity)?.apply {
      // A stopped activity is hidden (its stop comes after the next one resumed), so it is not
      // made current.
      if (isFinishing) untrackActivity()
    }
  }
}

/*
 * Base activity that binds the layout in onCreate, then in a coroutine runs tasks queued through
 * runWhenReady before calling the subclass's initAsync. Activity and permission results go to
 * private listener lists, walked with forEachReversed and cleared after each dispatch and on
 * destroy. ensurePermissions requests only permissions not yet granted, or reports all as granted
 * without a prompt. The base context gets an English locale applied.
 */
package app.ui.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import app.abtest.NetworkMonitor
import app.ui.ActivityHost
import app.ui.AppCoroutineScopes
import app.ui.LocaleContexts.applyEnglishLocale
import app.ui.forEachReversed
import com.pelrevia.utils.ext.launchWhenCreatedInActivity
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), ActivityHost {

    private val className: String = javaClass.simpleName

    lateinit var binding: ViewDataBinding
    lateinit var networkMonitor: NetworkMonitor

    /**
     * Both launchers are registered during construction, because the result API only accepts
     * registration before the activity is started.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            dispatchActivityResult(it)
        }
    private val permissionResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            dispatchPermissionResult(it)
        }

    private val activityResultListeners: MutableList<(ActivityResult) -> Unit> = ArrayList(0)

    private fun dispatchActivityResult(result: ActivityResult) {
        // Each listener fires for at most one result, since the list is emptied right after the
        // walk.
        activityResultListeners.forEachReversed {
            it(result)
        }
        activityResultListeners.clear()
    }
    private val permissionListeners: MutableList<(Map<String, Boolean>) -> Unit> = ArrayList(0)

    private fun dispatchPermissionResult(permissions: Map<String, Boolean>) {
        permissionListeners.forEachReversed {
            it(permissions)
        }
        permissionListeners.clear()
    }

    // Tasks submitted before the layout is bound; drained once onCreate has bound it.
    private val pendingTasks: Queue<() -> Unit> = LinkedBlockingQueue(5)

    /**
     * Runs the task at once when binding is set, otherwise queues it for onCreate to drain.
     */
    fun runWhenReady(task: () -> Unit) {
        if (::binding.isInitialized) {
            task()
        } else {
            pendingTasks.offer(task)
        }
    }

    abstract suspend fun initAsync(savedInstanceState: Bundle?)

    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decor = window?.decorView
        val layoutRes = getLayoutRes()

        // From here on, runWhenReady calls run immediately instead of queuing.
        binding = DataBindingUtil.setContentView(this@BaseActivity, layoutRes)

        launchWhenCreatedInActivity {

            // Queued tasks run in submission order; ensureActive then throws if the coroutine was
            // cancelled, so initAsync is skipped.
            while (pendingTasks.isNotEmpty()) {
                pendingTasks.poll()?.invoke()
            }
            ensureActive()
            initAsync(savedInstanceState)
        }
    }

    override fun onDestroy() {
        // Drops listeners so none are kept past the activity's destruction.
        activityResultListeners.clear()
        permissionListeners.clear()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base stays null through the safe call.
        super.attachBaseContext(newBase?.applyEnglishLocale())
    }

    /**
     * Example: with CAMERA granted and LOCATION not, only LOCATION is requested; with both
     * granted, listeners get {CAMERA=true, LOCATION=true} at once, and no arguments yields an
     * empty map.
     */
    open fun ensurePermissions(vararg permissions: String) {


        lifecycleScope.launch(AppCoroutineScopes.io) {
            val context = this@BaseActivity
            val needed = permissions.filter {
                ContextCompat.checkSelfPermission(context.application, it) != PackageManager.PERMISSION_GRANTED
            }
            if (needed.isNotEmpty()) {
                permissionResultLauncher.launch(needed.toTypedArray())
            } else {
                dispatchPermissionResult(
                    permissions.associateWith { true }
                )
            }
        }


    }
}

package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelrevia.utils.ext.launchIfInitialized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

object LifecycleFlows {
  /**
   * Collects [flow] into [block] while [lifecycleOwner] is at least STARTED.
   *
   * @param lifecycleOwner The owner whose lifecycle drives the collection
   * @param flow The flow to collect
   * @param block Called with each collected value
   */
  @JvmStatic
  fun <T> collectWhenStarted(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<T>,
    block: (T) -> Unit,
  ) {
    lifecycleOwner.launchIfInitialized {
      // Collection is cancelled when the owner drops below STARTED and restarts as a new
      // collection when it is STARTED again.
      lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Values emitted while stopped reach block only if the flow replays them.
        flow.collectLatest { value ->
          block(value)
        }
      }
    }
  }

  /**
   * Returns the lifecycle scope of [lifecycleOwner].
   */
  @JvmStatic
  fun getLifecycleScope(lifecycleOwner: LifecycleOwner): CoroutineScope {
    return lifecycleOwner.lifecycleScope
  }
}

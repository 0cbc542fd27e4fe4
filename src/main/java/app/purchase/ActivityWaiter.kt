/*
 * Waits OFFSET (200 ms), then, if the holder still has an activity, hands ActivityDetacher to that
 * activity's launchWhenStartedInActivity; an empty holder means nothing runs.
 */
package app.purchase

import com.pelrevia.utils.ext.launchWhenStartedInActivity
import kotlinx.coroutines.delay
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

internal class ActivityWaiter(
    private val holder: Ref.ObjectRef<AppCompatActivity?>,
    private val manager: PurchaseManager,
) {

    suspend operator fun invoke() {
        delay(timeMillis = OFFSET)

        holder
          .element
          ?.launchWhenStartedInActivity {
              ActivityDetacher(manager = manager, holder = holder).invoke()
          }
    }

    private companion object {

        private const val OFFSET = 200L
    }
}

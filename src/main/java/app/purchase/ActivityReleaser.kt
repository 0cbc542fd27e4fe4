/*
 * Clears the shared activity holder without touching the manager's waiting, connection or
 * remaining time.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

internal class ActivityReleaser(private val holder: Ref.ObjectRef<AppCompatActivity?>) {

    operator fun invoke() {
        holder.element = null
    }
}

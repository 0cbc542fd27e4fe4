/*
 * One mutable TypedValue instance, shared by every caller that reads it.
 */
package app.ui

import android.util.TypedValue

object TypedValueCache {
    val typedValue = TypedValue()
}

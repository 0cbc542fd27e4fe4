/*
 * Returns an activity's content root, or null when it has no window.
 */
package app.utils

import android.app.Activity
import android.view.ViewGroup

fun Activity.getContentView(): ViewGroup? {
    if (window == null) return null
    return findViewById(android.R.id.content)
}

/*
 * Being inline, the message lambda adds no object allocation at call sites.
 */
package com.melmetro.visionvpn.ui.home

import android.util.Log

/** Debug log under this tag; the message is built only when called. */
internal inline fun String?.logd(message: () -> String) {
    Log.d(this, message())
}

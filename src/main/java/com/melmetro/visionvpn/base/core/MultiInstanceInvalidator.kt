/*
 * Restarts Room's cross-process invalidation for the given tracker: on the app-wide coroutine
 * scope it stops the tracker's multi-instance notifications, pauses, then starts them again bound
 * to MultiInstanceInvalidationService under AppInvalidation.CHANNEL. The file-level suppression
 * lets the code call members the compiler would otherwise treat as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melmetro.visionvpn.base.core

import android.app.Application
import android.content.Intent
import androidx.room.InvalidationTracker
import androidx.room.MultiInstanceInvalidationService
import app.ui.AppCoroutineScopes
import app.AppInvalidation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MultiInstanceInvalidator {
    //先停止多实例失效通知，延迟 500ms 后重新绑定 MultiInstanceInvalidationService
    @JvmStatic
    fun startMultiInstanceInvalidation(application: Application, invalidationTracker: InvalidationTracker) {
        // The call returns at once; the stop and restart happen later on the app scope, so callers
        // cannot rely on the restart having run.
        AppCoroutineScopes.appScope.launch {
            invalidationTracker.stopMultiInstanceInvalidation()
            delay(500)
            invalidationTracker.startMultiInstanceInvalidation(
                application,
                AppInvalidation.CHANNEL,
                Intent(
                    application,
                    MultiInstanceInvalidationService::class.java
                )
            )
        }
    }
}

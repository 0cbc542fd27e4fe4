package com.melmetro.visionvpn.ui

import android.content.ComponentName
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric starts this in place of App (it looks for Test<App> beside App). Under Robolectric a bound service
 * connects with a null name and binder, which Room's multi-instance invalidation client can't take, so the
 * databases' invalidation service is left unbound here, before App.onCreate opens them.
 */
class TestApp : App() {
    override fun onCreate() {
        shadowOf(this).declareComponentUnbindable(ComponentName(this, MultiInstanceInvalidationService::class.java))
        super.onCreate()
    }
}

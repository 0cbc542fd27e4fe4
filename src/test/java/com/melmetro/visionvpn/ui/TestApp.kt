/*
 * Prepares the Robolectric application before App.onCreate, in the order App needs: first the
 * startup provider, then the invalidation service made unbindable, then App's own onCreate.
 */
package com.melmetro.visionvpn.ui

import android.content.ComponentName
import androidx.room.MultiInstanceInvalidationService
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric starts this in place of App (it looks for Test<App> beside App). Under Robolectric a bound service
 * connects with a null name and binder, which Room's multi-instance invalidation client can't take, so the
 * databases' invalidation service is left unbound here, before App.onCreate opens them. Android runs the manifest's
 * androidx.startup provider before Application.onCreate; Robolectric doesn't, so that provider (which starts ProcessLifecycleOwner) is set up here.
 */
class TestApp : App() {
    override fun onCreate() {
        // Registers InitializationProvider under androidx.startup's authority, so its initializers
        // run as they would from the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        // Later binds to MultiInstanceInvalidationService fail under Robolectric instead of
        // delivering a null name and binder.
        shadowOf(this).declareComponentUnbindable(ComponentName(this, MultiInstanceInvalidationService::class.java))
        // Called last, so both steps are in place before App opens its databases.
        super.onCreate()
    }
}

package app.util

import android.content.Context

/** What ServiceModule.provideConfigStore builds; no caller reads a member of it. */
class ConfigStore(private val context: Context)

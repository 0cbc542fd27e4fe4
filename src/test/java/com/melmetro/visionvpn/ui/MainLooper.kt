/*
 * Shared helpers for tests that run the real MainActivity: starting it from the launcher intent,
 * reading the navigation host's current screen, and polling the main looper until a condition
 * holds.
 */
package com.melmetro.visionvpn.ui

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.melmetro.visionvpn.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (Android's part between the user's steps) until [block] gives a value; [timeoutMs] at most. */
fun <T> awaitOnMain(timeoutMs: Long = 30_000, block: () -> T?): T {
    // The deadline is fixed once, before the first round.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The block is evaluated right after each idle, so results posted to main are visible; the
        // first non-null value ends the loop.
        block()?.let { return it }
        // Fails with IllegalStateException "timed out" only after a round that still gave null.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The pause lets background threads post their work before the next idle.
        Thread.sleep(10)
    }
}

/** Starts MainActivity from the app's launcher intent, as Android starts the app. */
fun App.launchMain(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, packageManager.getLaunchIntentForPackage(packageName)!!).setup().get()

/** The screen the navigation graph shows. */
fun MainActivity.shownScreen(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/** Runs the main looper until [until] holds; [timeoutMs] at most. */
fun settleOnMain(timeoutMs: Long = 30_000, until: () -> Boolean) {
    // takeIf turns false into null, which keeps awaitOnMain looping; true ends it.
    awaitOnMain(timeoutMs) { until().takeIf { it } }
}

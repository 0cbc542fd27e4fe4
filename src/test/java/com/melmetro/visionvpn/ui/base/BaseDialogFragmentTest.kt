/*
 * Checks BaseDialogFragment through a minimal subclass over the info-dialog layout: the dialog
 * inflates its data-binding layout, runs setupViews, and on start logs a screen_view plus a
 * "<redirectFrom>_view" event that carries only the non-empty analytics params. Analytics are
 * built by hand and injected with BaseDialogInjector, as the component would do.
 */
package com.melmetro.visionvpn.ui.base

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsManager
import app.ui.base.BaseDialogInjector
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melmetro.visionvpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.Preferences
import ui.binding.InfoDialogBindingImpl
import ui.binding.InfoDialogBinding

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {
    /**
     * Supplies only the members the base needs; the "empty" param with an empty value exists to
     * show that such params are dropped.
     */
    class InfoLikeDialog : BaseDialogFragment<InfoDialogBinding>() {
        override val logTag = "InfoLikeDialog"
        override val layoutResId = R.layout.dialog_info
        override val redirectFrom = "info_popup"
        override val analyticsParams = arrayOf("from" to "home", "empty" to "")
        override fun setupViews(savedInstanceState: Bundle?) {
            // binding is already set here, since the base inflates the layout before setupViews
            // runs.
            binding.setTitleText("Title")
        }
    }

    /** Shown in an activity with analytics injected as the component does: binds its layout, logs its screen with the non-empty params. */
    @Test
    fun dialogBindsItsLayoutAndLogsItsRedirectScreenOnStart() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Events are cleared so logs made earlier through the same instance can't satisfy the
        // checks below.
        val firebase = FirebaseAnalytics.getInstance(activity).apply { events.clear() }
        // Consent is stored as given and reaches the manager through its preferences provider.
        val preferences = Preferences(activity).apply { setConsent(true) }
        val analytics = AnalyticsManager(activity, { firebase }, { FirebaseCrashlytics.getInstance() }, { preferences }).withApiKey("key")
        val dialog = InfoLikeDialog()
        // Injected before show, as the component would inject it before the dialog is attached.
        BaseDialogInjector.injectAnalytics(dialog, analytics)

        dialog.show(activity.supportFragmentManager, "info")
        // Runs the show transaction and the dialog's start on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.binding is InfoDialogBindingImpl)
        val end = System.currentTimeMillis() + 5000
        // Polls real time for up to 5 s; if the event never comes, the first call below throws
        // NoSuchElementException.
        while (firebase.events.none { it.key == "info_popup_view" } && System.currentTimeMillis() < end) Thread.sleep(10)
        val screen = firebase.events.first { it.key == "screen_view" }.value
        // The screen name is the dialog's redirectFrom.
        assertEquals("info_popup", screen.getString("screen_name"))
        val category = firebase.events.first { it.key == "info_popup_view" }.value
        assertEquals("home", category.getString("from"))
        // The param with an empty value is left out of the event's bundle.
        assertTrue(!category.containsKey("empty"))
    }
}

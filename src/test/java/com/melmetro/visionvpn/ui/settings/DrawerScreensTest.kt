/*
 * Launches MainActivity in the running app with both privacy agreements stored, then drives the
 * drawer's settings, about and licences screens and the info dialog through their views. open()
 * picks a drawer menu item and waits until the shown screen is of the requested type and has its
 * view. click() idles the main looper after each click, so posted state reaches the views before
 * any assertion. nextBrowserUrl() takes the next started activity and checks that it is a view
 * intent. Every test begins with launch(), so the agreements are always written before the
 * activity exists.
 */
package com.melmetro.visionvpn.ui.settings

import com.melmetro.visionvpn.ui.settleOnMain
import com.melmetro.visionvpn.ui.shownScreen
import com.melmetro.visionvpn.ui.launchMain
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.abtest.AppPreferences
import com.google.android.material.navigation.NavigationView
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.ui.App
import com.melmetro.visionvpn.ui.MainActivity
import com.melmetro.visionvpn.ui.about.AboutFragment
import com.melmetro.visionvpn.ui.infodialog.InfoDialog
import com.melmetro.visionvpn.ui.infodialog.InfoDialogViewModel
import com.melmetro.visionvpn.ui.opensourcelicenses.OpenSourceLicensesFragment
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import storage.Preferences
import ui.binding.AdConsentBinding
import ui.binding.SingleTextBinding
import ui.binding.InfoDialogBinding

/** The drawer's screens (settings, about, licences) and the info dialog in the running app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerScreensTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val shadowApp = shadowOf(app)

    private fun launch(): MainActivity {
        // Written before launchMain, so the app finds both agreements already stored when it
        // starts.
        AppPreferences(app).apply {
            isPrivacyPolicyAgreed = true
            isPrivacyNoteAgreed = true
        }
        val activity = app.launchMain()
        // Returns once some screen is shown in the navigation host.
        settleOnMain(10_000) { activity.shownScreen() != null }
        return activity
    }

    /** Picks [item] in the drawer's menu and waits for the screen of type [T] with its view. */
    private inline fun <reified T : Fragment> open(activity: MainActivity, item: Int): T {
        // The menu item ids here are destination ids such as R.id.settingsFragment, and
        // performIdentifierAction runs the item as if the user had picked it.
        activity.findViewById<NavigationView>(R.id.navigationView)!!.menu.performIdentifierAction(item, 0)
        settleOnMain(10_000) { (activity.shownScreen() as? T)?.view != null }
        return activity.shownScreen() as T
    }

    /** Clicks the view and runs what the click posted (the view models post their new state). */
    private fun click(view: View) {
        view.performClick()
        // Idling runs everything the click posted to the main looper, but not work still running
        // on other threads, which is why the tests also wait with settleOnMain.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: MainActivity, id: Int) = click(activity.findViewById<View>(id)!!)

    private fun nextBrowserUrl(): String? {
        // Ten rounds of idling, each followed by a 20 ms sleep, give work on other threads about
        // 200 ms to post back before the intent is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // nextStartedActivity removes the intent it returns, so each call sees the next one and
        // gets null when nothing was started; any intent found must be ACTION_VIEW.
        return shadowApp.nextStartedActivity?.also { assertEquals(Intent.ACTION_VIEW, it.action) }?.dataString
    }

    @Test
    fun settingsSwitchesChangeTheAnalyticsOptInAndThePersonalisedAdsConsent() {
        val activity = launch()
        val settings = open<SettingsFragment>(activity, R.id.settingsFragment)
        val binding = settings.binding as AdConsentBinding
        // Starting state: analytics off with the third-party switch unchecked, and personalised
        // ads on with their switch checked.
        settleOnMain(10_000) { !app.analytics.isEnabled && !binding.thirdPartySwitch.isChecked }
        assertTrue(app.adManager.isPersonalizedAdsEnabled && binding.personalizedAdsSwitch.isChecked)

        // Clicking the row toggles the analytics opt-in; the switch is only checked after the wait
        // below.
        click(activity, R.id.thirdPartyLayout)
        // the stored consent is written by the analytics' own coroutine
        settleOnMain(10_000) { app.analytics.isEnabled && Preferences(app).hasConsent }
        assertTrue(binding.thirdPartySwitch.isChecked)
        click(activity, R.id.thirdPartyLayout)
        settleOnMain(10_000) { !app.analytics.isEnabled && !Preferences(app).hasConsent }
        assertFalse(binding.thirdPartySwitch.isChecked)

        // Personalised ads are turned off through their row and back on through the switch itself,
        // so both targets are shown to toggle the setting.
        click(activity, R.id.personalizedAdsLayout)
        settleOnMain(10_000) { !app.adManager.isPersonalizedAdsEnabled }
        assertFalse(binding.personalizedAdsSwitch.isChecked)
        click(activity, R.id.personalizedAdsSwitch)
        settleOnMain(10_000) { app.adManager.isPersonalizedAdsEnabled }
        assertTrue(binding.personalizedAdsSwitch.isChecked)
    }

    @Test
    fun manageSubscriptionOpensTheStoreOnlyWithAKnownSku() {
        val activity = launch()
        val link = (open<SettingsFragment>(activity, R.id.settingsFragment).binding as AdConsentBinding).premiumStatusTextView
        // unpaid: no stored sku and no purchase, so the click opens nothing
        click(link)
        assertNull(nextBrowserUrl())

        // commit writes synchronously, so the sku is stored before the next click reads it; the
        // expected link carries both the sku and the app's package name.
        app.getSharedPreferences("com.pelrevia.purchases_prefs", 0).edit().putString("sku", "long-1").commit()
        click(link)
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=long-1&package=${app.packageName}",
            nextBrowserUrl()
        )
    }

    @Test
    fun aboutLinksOpenTheBrowserAndTheLicencesScreenShowsTheShippedText() {
        val activity = launch()
        open<AboutFragment>(activity, R.id.aboutFragment)
        // Each button starts a view intent, and nextBrowserUrl consumes it, so the second read
        // sees only the terms link.
        click(activity, R.id.privacyPolicyButton)
        assertEquals("https://www.company.example/gizlilik-sozlesmesi", nextBrowserUrl())
        click(activity, R.id.termsOfUseButton)
        assertEquals("https://www.company.example/kullanici-sozlesmesi", nextBrowserUrl())

        click(activity, R.id.openSourceLicensesButton)
        settleOnMain(10_000) { (activity.shownScreen() as? OpenSourceLicensesFragment)?.view != null }
        val licenses = activity.shownScreen() as OpenSourceLicensesFragment
        val shipped = app.resources.openRawResource(R.raw.open_source_licenses).bufferedReader().readText()
        val textView = (licenses.binding as SingleTextBinding).textView
        settleOnMain(10_000) { textView.text.isNotEmpty() }
        // The screen shows the raw licences resource without its trailing newlines, so the shipped
        // text is compared after trimEnd.
        assertEquals(shipped.trimEnd('\n'), textView.text.toString())
    }

    @Test
    fun infoDialogShowsItsArgumentsAndPostsOneResultOnConfirm() {
        val activity = launch()
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainHostFragment) as NavHostFragment
        // The dialog receives its title, subtitle and button text as navigation arguments.
        host.navController.navigate(R.id.infoDialog, bundleOf("title" to "T", "subtitle" to "S", "buttonText" to "OK"))
        // The dialog is a child of the navigation host, so it is looked up in the host's child
        // fragment manager, not the activity's.
        settleOnMain(10_000) { host.childFragmentManager.fragments.any { it is InfoDialog && it.dialog?.isShowing == true } }
        val dialog = host.childFragmentManager.fragments.first { it is InfoDialog } as InfoDialog
        val binding = dialog.binding as InfoDialogBinding
        settleOnMain(10_000) { binding.titleTextView.text.isNotEmpty() }
        assertEquals(listOf("T", "S", "OK"),
            listOf(binding.titleTextView, binding.subtitleTextView, binding.confirmButton).map { it.text.toString() })

        // The activity-scoped view model is fetched before the click, because the dialog's confirm
        // is expected to post its result there.
        val result = ViewModelProvider(activity)[InfoDialogViewModel::class.java].result
        binding.confirmButton.performClick()
        // Waits for both the posted result and the dialog's removal from the host.
        settleOnMain(10_000) { result.value != null && !host.childFragmentManager.fragments.any { it is InfoDialog } }
        assertNotNull(result.value!!.content)
        // Reading content a second time gives null, so the posted result is handed out only once.
        assertNull(result.value!!.content)
    }
}

/*
 * Inflates the app's data-binding layouts with a themed context and checks that each one maps to
 * its generated binding class with every view found. It then sets binding variables and checks the
 * texts, visibilities, colours and drawables the layouts derive from them. Every check calls
 * executePendingBindings before reading views, because bound values reach the views only then. The
 * last tests build the custom views from attribute sets and check the attributes and the layout
 * behaviour they implement.
 */
package ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.consent.ConsentState
import app.ui.UiText
import com.melmetro.visionvpn.R
import com.melmetro.visionvpn.data.model.RemoteServer
import com.melmetro.visionvpn.ui.common.views.AutoSizeTextView
import com.melmetro.visionvpn.ui.common.views.CenterTitleToolbar
import com.melmetro.visionvpn.ui.common.views.CustomMaterialButton
import com.melmetro.visionvpn.ui.common.views.CustomRatingView
import com.melmetro.visionvpn.ui.common.views.ScaleConstraintLayout
import core.DrawerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pa.RatingBase
import pa.RatingChangeListeners
import uistate.AfterConnectUiState
import vpn.state.VpnStatus

@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {
    /**
     * The AppTheme wrapper lets the theme attributes used by the layouts and custom views resolve.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /**
     * Inflated without a parent and without attaching; the non-null assertion fails the test when
     * a layout yields no binding.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate<T>(inflater, layout, null, false)!!

    /** Every View (or included binding) field of the binding, up to ViewDataBinding, was found in the layout. */
    private fun assertAllViewsBound(name: String, binding: ViewDataBinding) {
        // Walks from the generated class up to, but not including, ViewDataBinding, so fields
        // declared at every generated level are checked and the library's own fields are not.
        var c: Class<*> = binding.javaClass
        while (c != ViewDataBinding::class.java) {
            for (f in c.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(f.modifiers)) continue
                // Only fields typed as View or as an included binding are checked; other fields,
                // such as variables, may stay null.
                if (!View::class.java.isAssignableFrom(f.type) && !ViewDataBinding::class.java.isAssignableFrom(f.type)) continue
                f.isAccessible = true
                // The message names the layout, the declaring class and the field, e.g.
                // "fragment_home: ConnectBinding.locationTextView".
                assertNotNull("$name: ${c.simpleName}.${f.name}", f.get(binding))
            }
            c = c.superclass
        }
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was loaded from, so image
     * views can be compared against R.drawable ids.
     */
    private fun resIdOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun server(name: String, ping: Float = 0f, best: Boolean = false) =
        RemoteServer(name, "https://flags.example/$name.png", true, 1, "", "10.0.0.1", ping, best)

    @Test
    fun everyMappedLayoutInflatesIntoItsBindingWithEveryView() {
        // activity_main holds the navigation host (it needs MainActivity with the DI graph): tested through MainActivity.
        val layouts = mapOf(
            R.layout.dialog_disclosure to ConsentDialogBinding::class.java,
            R.layout.dialog_info to InfoDialogBindingImpl::class.java,
            R.layout.dialog_rate_us to RatingItemBindingImpl::class.java,
            R.layout.fragment_about to AboutBindingImpl::class.java,
            R.layout.fragment_after_connect to AfterConnectBindingImpl::class.java,
            R.layout.fragment_consent to ConsentBindingImpl::class.java,
            R.layout.fragment_disclosure to DisclosureBindingImpl::class.java,
            R.layout.fragment_home to ConnectBindingImpl::class.java,
            R.layout.fragment_open_source_licenses to TextWithProgressBinding::class.java,
            R.layout.fragment_premium to PremiumBindingImpl::class.java,
            R.layout.fragment_server_select to ListBindingImpl::class.java,
            R.layout.fragment_settings to AdConsentViewBinding::class.java,
            R.layout.fragment_trial to PaywallBinding::class.java,
            R.layout.item_free_trial_card to TrialBannerBinding::class.java,
            R.layout.item_list_banner_ad to ContainerBinding::class.java,
            R.layout.item_list_extra_margin to SpacerBindingImpl::class.java,
            R.layout.item_list_server to ServerItemBindingImpl::class.java,
            R.layout.item_list_title to ListTitleBindingImpl::class.java,
        )
        for ((layout, type) in layouts) {
            val name = context.resources.getResourceEntryName(layout)
            val binding = inflate<ViewDataBinding>(layout)
            // Compares runtime classes, so a binding that is only a subclass of the expected type
            // also fails.
            assertEquals(name, type, binding.javaClass)
            assertAllViewsBound(name, binding)
            // The first pass runs with every variable unset, as on a screen before its data arrives.
            binding.executePendingBindings()
            // After that first pass, no binding may be left pending.
            assertFalse(name, binding.hasPendingBindings())
        }
        // The drawer headers are inflated through their own helpers.
        val header = NavDrawerHeaderBinding.inflate(inflater, null, false)
        // The static inflate is declared on NavDrawerHeaderBinding, but the object it returns is
        // expected to be a TrialDrawerBinding.
        assertTrue(header is TrialDrawerBinding)
        assertAllViewsBound("item_nav_drawer_header_layout", header)
        val header2 = NavDrawerHeader2Binding.inflate(inflater, null, false)
        assertTrue(header2 is NavDrawerHeader2BindingImpl)
        assertAllViewsBound("item_nav_drawer_header_layout_2", header2)
        // A view found again through the binding tag on its root.
        assertEquals(header2, DataBindingUtil.getBinding<ViewDataBinding>(header2.root))
    }

    @Test
    fun serverRowsAndHomeShowTheServer() {
        val row = inflate<ServerItemBinding>(R.layout.item_list_server)
        // setVariable returns true only when the binding accepts a variable with that id, so this
        // assertion fails if id 2 is not declared in the layout.
        assertTrue(row.setVariable(2, server("Frankfurt", ping = 80f)))
        row.executePendingBindings()
        assertEquals("Frankfurt", row.titleTextView.text.toString())
        // With a ping of 80 and the best flag unset, the divider is expected to show with the
        // three-bar signal icon.
        assertEquals(View.VISIBLE, row.divider.visibility)
        assertEquals(R.drawable.ic_signal_three, resIdOf(row.chevronImageView))

        row.setServer(server("Tokyo", ping = 300f, best = true))
        row.executePendingBindings()
        // A best-location server with a ping of 300 is expected to hide the divider and show the
        // best-location icon and the one-bar signal icon.
        assertEquals(View.GONE, row.divider.visibility)
        assertEquals(R.drawable.ic_best_location_icon, resIdOf(row.iconImageView))
        assertEquals(R.drawable.ic_signal_one, resIdOf(row.chevronImageView))

        val home = inflate<ConnectBinding>(R.layout.fragment_home)
        home.setServer(server("Frankfurt"))
        home.executePendingBindings()
        assertEquals("Frankfurt", home.locationTextView.text.toString())
        // With no server set, the home screen falls back to the best-location text and icon.
        home.setServer(null)
        home.executePendingBindings()
        assertEquals(context.getString(R.string.best_location), home.locationTextView.text.toString())
        assertEquals(R.drawable.ic_best_location_icon, resIdOf(home.locationIconImageView))

        val title = inflate<ListTitleBinding>(R.layout.item_list_title)
        // The title row takes a string resource id and shows the resolved text.
        title.setValue(R.string.best_location)
        title.executePendingBindings()
        assertEquals(context.getString(R.string.best_location), title.textView.text.toString())
    }

    @Test
    fun settingsShowPurchaseStateAndAdConsent() {
        val settings = inflate<AdConsentBinding>(R.layout.fragment_settings)
        // The fully qualified name picks app.core's ConsentState, not the imported app.consent
        // one.
        settings.setModel(app.core.ConsentState.Denied)
        settings.setAllowed(false)
        settings.executePendingBindings()
        // A Denied state with allowed set to false shows the denied text in the error colour,
        // hides the premium status link and shows the status layout.
        assertEquals(context.getString(R.string.purchase_state_denied), settings.priceTextView.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.errorColor), settings.priceTextView.currentTextColor)
        assertEquals(View.GONE, settings.premiumStatusTextView.visibility)
        assertEquals(View.VISIBLE, settings.statusLayout.visibility)

        // Setting allowed to true hides the status layout and the row holding the premium icon,
        // which is reached through the icon's parent.
        settings.setAllowed(true)
        settings.executePendingBindings()
        assertEquals(View.GONE, settings.statusLayout.visibility)
        assertEquals(View.GONE, (settings.root!!.findViewById<View>(R.id.premiumIcon)!!.parent as View).visibility)
    }

    @Test
    fun loadingScreensFollowTheirState() {
        val dialog = inflate<ConsentDialogBindingBase>(R.layout.dialog_disclosure)
        // While loading, the action button is disabled and the waiting message is shown; the
        // content is kept INVISIBLE, so it still takes up its space.
        dialog.setState(ConsentState.Loading)
        dialog.executePendingBindings()
        assertFalse(dialog.actionButton.isEnabled)
        assertEquals(context.getString(R.string.disclosure_waiting_network), dialog.subtitleTextView.text.toString())
        assertEquals(View.VISIBLE, dialog.loadingIndicator.visibility)
        assertEquals(View.INVISIBLE, dialog.contentScrollView.visibility)
        // Success, carrying its text, enables the button, removes the subtitle and shows the
        // content.
        dialog.setState(ConsentState.Success("Terms"))
        dialog.executePendingBindings()
        assertTrue(dialog.actionButton.isEnabled)
        assertEquals(View.GONE, dialog.subtitleTextView.visibility)
        assertEquals(View.VISIBLE, dialog.contentScrollView.visibility)

        val screen = inflate<DisclosureBinding>(R.layout.fragment_disclosure)
        screen.setViewModel(ConsentState.Checking)
        screen.executePendingBindings()
        assertEquals(context.getString(R.string.disclosure_loading), screen.messageTextView.text.toString())
        assertEquals(View.INVISIBLE, screen.scrollView.visibility)

        val list = inflate<ListBinding>(R.layout.fragment_server_select)
        // The progress icon is taken by position as the container's second child, so reordering
        // that container changes which view these checks read.
        val progressIcon = list.progressContainer.getChildAt(1)
        // A fetch error shows its message and the icon and hides the list.
        list.setViewModel(VpnStatus.Error(UiText.TextValue("No servers"), VpnStatus.ErrorType.FETCH))
        list.executePendingBindings()
        assertEquals("No servers", list.messageView.text.toString())
        assertEquals(View.VISIBLE, list.messageView.visibility)
        assertEquals(View.VISIBLE, progressIcon.visibility)
        assertEquals(View.GONE, list.recyclerView.visibility)
        // A refused VPN permission still shows the list, with no error icon.
        list.setViewModel(VpnStatus.Error(UiText.TextValue("No permission"), VpnStatus.ErrorType.USER_PERMISSION))
        list.executePendingBindings()
        assertEquals(View.GONE, progressIcon.visibility)
        assertEquals(View.VISIBLE, list.recyclerView.visibility)
        // Loading shows the progress indicator and hides the list again.
        list.setViewModel(VpnStatus.Loading())
        list.executePendingBindings()
        assertEquals(View.VISIBLE, list.progressIndicator.visibility)
        assertEquals(View.GONE, list.recyclerView.visibility)

        val licences = inflate<SingleTextBinding>(R.layout.fragment_open_source_licenses)
        licences.executePendingBindings()
        // With no text set, the text view stays GONE; it becomes visible once text arrives.
        assertEquals(View.GONE, licences.textView.visibility)
        licences.setText("MIT License")
        licences.executePendingBindings()
        assertEquals("MIT License", licences.textView.text.toString())
        assertEquals(View.VISIBLE, licences.textView.visibility)
    }

    @Test
    fun afterConnectDrawerAndInfoDialogShowTheirModels() {
        val after = inflate<AfterConnectBinding>(R.layout.fragment_after_connect)
        // With hasFullAccess true, the whole layout and its trial card are expected to be hidden.
        val state = AfterConnectUiState(R.drawable.ic_state_connected, R.string.best_location,
            UiText.TextValue("Connected to Frankfurt"), "Frankfurt", hasFullAccess = true)
        after.setViewModel(state)
        after.executePendingBindings()
        assertEquals("Connected to Frankfurt", after.titleTextView.text.toString())
        assertEquals(context.getString(R.string.best_location), after.subtitleTextView.text.toString())
        assertEquals(R.drawable.ic_state_connected, resIdOf(after.rightImageView))
        assertEquals(View.GONE, after.rootLayout.visibility)
        assertEquals(View.GONE, after.trialCard.root!!.visibility)
        // Without full access and with a view given, both become visible.
        after.setViewModel(state.copy(hasFullAccess = false, view = View(context)))
        after.executePendingBindings()
        assertEquals(View.VISIBLE, after.rootLayout.visibility)
        assertEquals(View.VISIBLE, after.trialCard.root!!.visibility)

        val header = NavDrawerHeaderBinding.inflate(inflater, null, false)
        // With isTrialCardHidden set, the header still shows its title, while the arrow and the
        // scale layout are gone.
        header.setViewModel(DrawerState(R.string.best_location, 0, isTrialCardHidden = true))
        header.executePendingBindings()
        assertEquals(context.getString(R.string.best_location), header.titleTextView.text.toString())
        assertEquals(View.GONE, header.arrowImageView.visibility)
        assertEquals(View.GONE, header.scaleLayout.visibility)

        val info = inflate<InfoDialogBinding>(R.layout.dialog_info)
        // Each text variable has its own setter and lands in its own view.
        info.setTitleText("Title")
        info.setSubtitleText("Subtitle")
        info.setButtonText("OK")
        info.executePendingBindings()
        assertEquals("Title", info.titleTextView.text.toString())
        assertEquals("Subtitle", info.subtitleTextView.text.toString())
        assertEquals("OK", info.confirmButton.text.toString())
    }

    @Test
    fun customViewsReadTheirOwnAttributes() {
        // The layout's horizontal scale is 0.5 and its children's scale is 0.8, both read from the
        // custom attributes.
        val scaleAttrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.scaleHorizontal, "0.5").addAttribute(R.attr.scaleHorizontalChildren, "0.8").build()
        val scaled = ScaleConstraintLayout(context, scaleAttrs)
        val spacer = Space(context)
        scaled.addView(spacer, ConstraintLayout.LayoutParams(0, 0).apply { matchConstraintPercentWidth = 0.4f })
        // The Space's percent width of 0.4 is expected to become 0.4 × 0.5 = 0.2, scaled by the
        // layout's own horizontal value.
        assertEquals(0.2f, (spacer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth, 1e-6f)
        // An ordinary child takes the child scale; a horizontal guideline (0) is placed by the
        // height, left at vertical scale 1, a vertical one (1) by the width.
        val child = View(context)
        scaled.addView(child, ConstraintLayout.LayoutParams(0, 0).apply { matchConstraintPercentWidth = 0.5f })
        // 0.5 × 0.8 = 0.4 for the ordinary child.
        assertEquals(0.4f, (child.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth, 1e-6f)
        val across = Guideline(context)
        scaled.addView(across, ConstraintLayout.LayoutParams(0, 0).apply { orientation = 0; guidePercent = 0.4f })
        assertEquals(0.4f, (across.layoutParams as ConstraintLayout.LayoutParams).guidePercent, 1e-6f)
        val upright = Guideline(context)
        scaled.addView(upright, ConstraintLayout.LayoutParams(0, 0).apply { orientation = 1; guidePercent = 0.4f })
        // 0.4 × 0.5 = 0.2 for the vertical guideline, which is scaled by the horizontal value.
        assertEquals(0.2f, (upright.layoutParams as ConstraintLayout.LayoutParams).guidePercent, 1e-6f)

        val button = CustomMaterialButton(context, Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLines, "3").build())
        // The button takes maxLines from the platform's own attribute.
        assertEquals(3, button.maxLines)

        val rating = CustomRatingView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.srb_minimumStars, "1").build())
        // Measured within 1000 by 100 and then laid out, so touch positions fall on its stars.
        rating.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST))
        rating.layout(0, 0, rating.measuredWidth, rating.measuredHeight)
        // Starts at -1, so the assertion fails if the listener is never called.
        var reported = -1f
        rating.setOnRatingChangeListener(object : RatingChangeListeners.OnRatingChangeListener {
            override fun onRatingChanged(ratingBar: RatingBase, rating: Float, fromUser: Boolean) { reported = rating }
        })
        // A touch at the very left still gives the minimum of one star, reported on release.
        rating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 5f, 0))
        rating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 5f, 0))
        assertEquals(1f, reported)
    }

    @Test
    fun rateDialogBindsTitleAndDescriptionToTheirFields() {
        val rate = inflate<RatingBindingBase>(R.layout.dialog_rate_us)
        // The binding's field names differ from the ids of the views they hold.
        assertEquals(R.id.titleTextView, rate.ratingTitleTextView.id)
        assertEquals(R.id.descTextView, rate.ratingSubtitleTextView.id)
    }

    @Test
    fun toolbarTitleFromTheLayoutReachesTheTitleView() {
        val frame = FrameLayout(context)
        // The frame becomes the content of a set-up activity, so views added to it are attached to
        // a window.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContentView(frame)
        val bar = CenterTitleToolbar(context, Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Home").build())
        val title = AutoSizeTextView(context).apply { id = R.id.activityTitleTextView }
        // The toolbar and the title view are siblings in one ConstraintLayout; the title given to
        // the toolbar in its attributes is expected to reach the sibling with that id once both
        // are added.
        frame.addView(ConstraintLayout(context).apply { addView(bar); addView(title) })
        assertEquals("Home", title.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun autoSizeKeepsItsMaximumWhenAttachedAgain() {
        val frame = FrameLayout(context)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContentView(frame)
        // 20 sp is kept in pixels by textSize and truncated to an int, so it can be compared with
        // the auto-size maximum later.
        val text = AutoSizeTextView(context).apply { textSize = 20f; text = "A title much too long for its narrow place" }
        val size = text.textSize.toInt()
        frame.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40))
        // 120 pixels wide and 40 high is too small for this text, so it has to shrink below its
        // starting size.
        frame.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 120, 400)
        assertTrue(text.textSize.toInt() < size)
        frame.removeView(text)
        frame.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40))
        // After being detached and attached again, the auto-size maximum is still the starting
        // size, not the shrunken one.
        assertEquals(size, TextViewCompat.getAutoSizeMaxTextSize(text))
    }
}

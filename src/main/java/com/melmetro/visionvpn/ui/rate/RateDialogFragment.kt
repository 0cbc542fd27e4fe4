/*
 * Shows a rating dialog that reacts only to ratings the user makes. On each one it logs an
 * analytics event, closes the dialog through the view model and opens the store page for ratings
 * of 4 or more, or a feedback e-mail for lower ones. It then posts a positive result and pops the
 * back stack. Cancelling the dialog posts a negative result instead. The view model is scoped to
 * the activity, so the host screen shares the rating state.
 */
package com.melmetro.visionvpn.ui.rate

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.melmetro.visionvpn.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.RatingBindingBase
import app.ui.FeedbackSender
import app.ui.launchInViewLifecycle
import app.ui.popBackStack
import kotlinx.coroutines.yield
import navigation.RateDialogArgs

@AndroidEntryPoint
class RateDialogFragment : Hilt_RateDialogFragment<RatingBindingBase>() {

    override val layoutResId = R.layout.dialog_rate_us
    override val logTag = "RateDialog"
    override val redirectFrom = "rate_us_popup"

    /**
     * Built fresh on each read from the navigation arguments.
     */
    override val analyticsParams: Array<Pair<String, String>>
        get() = arrayOf("redirect_from" to args.redirectFrom)

    private val viewModel by activityViewModels<RateDialogViewModel>()
    private val args by navArgs<RateDialogArgs>()

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling counts as not rated, and the button-click flag from the arguments is passed
        // through unchanged.
        viewModel.postRating(false, args.isButtonClick)
        super.onCancel(dialog)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.ratingView.setOnRatingChangeListener { ratingBar, rating, isUser ->
            launchInViewLifecycle {
                // Changes set from code (isUser false) do nothing. A user rating of 3.5 takes the
                // else branch to the feedback e-mail.
                if(isUser) {
                    analytics.createEvent("rate_us_popup_rate_action")
                        .param("redirect_from" to args.redirectFrom)
                        .param("user_choice" to rating)
                        .log()

                    viewModel.closeDialog()

                    // High ratings go to the Play Store page, low ones to the feedback e-mail
                    if (rating >= 4) {
                        // If no activity can handle the intent, startActivity throws and
                        // runCatching swallows it, so the rating is still posted.
                        runCatching {
                            context?.apply {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                        setPackage("com.android.vending")
                                    }
                                )
                            }
                        }
                    } else {
                        activity?.apply { FeedbackSender.sendFeedbackEmail(this) }
                    }
                    // Suspends once so other queued work on the dispatcher can run before the
                    // result is posted and the dialog is popped.
                    yield()
                    viewModel.postRating(true, args.isButtonClick)
                    popBackStack()
                }
            }
        }
    }
}

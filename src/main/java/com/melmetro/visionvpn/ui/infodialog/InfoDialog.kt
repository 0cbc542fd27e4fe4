/*
 * Shows a dialog filled from navigation arguments; the close icon only dismisses it, while confirm
 * dismisses it and then signals a view model shared with the host activity.
 */
package com.melmetro.visionvpn.ui.infodialog

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.melmetro.visionvpn.R
import ui.binding.InfoDialogBinding
import navigation.InfoDialogArgs
import app.ui.popBackStack
import app.ui.setOnClickLaunch

class InfoDialog :
    Hilt_InfoDialog<InfoDialogBinding>() {

    override val logTag = "InfoDialog"

    private val args: InfoDialogArgs by navArgs()
    private val viewModel: InfoDialogViewModel by activityViewModels()

    override val layoutResId = R.layout.dialog_info

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.setSubtitleText(args.subtitle)
        binding.setTitleText(args.title)
        binding.setButtonText(args.buttonText)

        binding.closeImageView.setOnClickLaunch { popBackStack() }
        binding.confirmButton.setOnClickLaunch {
            popBackStack()
            // Still valid after popping, since the view model is scoped to the activity, not to
            // this dialog.
            viewModel.sendEvent()
        }
    }
}

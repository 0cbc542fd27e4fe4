/*
 * Shows a disclosure dialog that cannot be cancelled, filling its text from the state the view
 * model exposes and styling the first line as a heading when the text contains a newline. After
 * layout, if the text overflows the scroll view, it fades in an arrow and a background hint, then
 * fades them out and stops listening once the user scrolls past 50 pixels. Accepting records
 * agreement through the view model, posts an empty fragment result under resultKey and pops the
 * dialog, while closing only pops it, so no result is posted.
 */
package com.melmetro.visionvpn.ui.disclosure

import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.TypefaceSpan
import app.ui.asSpanRange
import app.ui.fadeIn
import app.ui.fadeOut
import app.ui.observeSkipFirstIt
import app.ui.setOnClickLaunch
import com.melmetro.visionvpn.R
import ui.binding.ConsentDialogBindingBase

class DisclosureDialog : Hilt_DisclosureDialog<ConsentDialogBindingBase>() {
    companion object {
        /**
         * This is a getter with no stored copy, so it reads resultKeyName whenever it is called;
         * anyone listening must register under this same qualified-name-based key.
         */
        val resultKey: String get() = resultKeyName

        private val resultKeyName = "${DisclosureDialog::class.java.name}.disclosureResult"
    }

    override val logTag = DisclosureDialog::class.java.simpleName

    override val redirectFrom = "prominent_disclosure_popup"

    override val layoutResId = R.layout.dialog_disclosure

    private val viewModel by viewModels<DisclosureViewModel>()

    override fun setupViews(savedInstanceState: Bundle?) {
        // Back presses and outside touches do not dismiss the dialog, so only the two buttons
        // below can close it.
        isCancelable = false

        viewModel.disclosures.observeSkipFirstIt(viewLifecycleOwner) {
            binding.setState(it)

            it.onDisclosure { disclosure ->
                val splitIndex = disclosure.indexOf("\n")
                if (splitIndex >= 0) {
                    binding.disclosureTextView.text =
                        disclosure.asSpanRange(startIndex = 0, endIndex = splitIndex)
                            .add(TypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.comfortaa_semibold)))
                            .add(AbsoluteSizeSpan(16, true))
                            .build()
                } else {
                    binding.disclosureTextView.text = disclosure
                }

                // Waits until the new text has been laid out, so canScrollVertically reflects the
                // real content height, and removes itself first so the check runs once for each
                // emitted disclosure.
                binding.contentScrollView.viewTreeObserver.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            binding.contentScrollView.viewTreeObserver.removeOnPreDrawListener(this)
                            // 1 checks whether the content can still scroll downwards
                            if (binding.contentScrollView.canScrollVertically(1)) {
                                setupScrollHints()
                            }
                            return true
                        }
                    })
            }
        }

        // Agreement is saved before the result is posted and the dialog is popped; the empty
        // bundle carries no data, because the result arriving is itself the signal.
        binding.actionButton.setOnClickLaunch {
            viewModel.acceptDisclosure()
            setFragmentResult(resultKey, bundleOf())
            findNavController().popBackStack()
        }
        binding.closeImageView.setOnClickLaunch {
            findNavController().popBackStack()
        }
    }

    private fun setupScrollHints() {
        binding.arrowAnimationView.fadeIn()
        binding.scrollBackground.fadeIn()

        binding.contentScrollView.viewTreeObserver.addOnScrollChangedListener(object :
                ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // Fifty is a raw scroll offset in pixels; crossing it hides both hints and
                    // removes this listener, so later scrolling does nothing.
                    if (binding.contentScrollView.scrollY > 50) {
                        binding.arrowAnimationView.fadeOut(View.GONE)
                        binding.scrollBackground.fadeOut(View.GONE)
                        binding.contentScrollView.viewTreeObserver
                            .removeOnScrollChangedListener(this)
                    }
                }
            })
    }
}

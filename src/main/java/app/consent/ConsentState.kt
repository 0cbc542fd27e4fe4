/*
 * Loading and Checking are singletons, while each Success carries its own text with subtitle 0 and
 * no spinner.
 */
package app.consent

import com.melmetro.visionvpn.R

/**
 * Loading state of the prominent disclosure text: waiting for the network, fetching the text, or
 * loaded. The disclosure screens show subtitleResId and a spinner while isLoading.
 */
sealed class ConsentState(val subtitleResId: Int, val isLoading: Boolean) {
    object Loading : ConsentState(R.string.disclosure_waiting_network, true)

    object Checking : ConsentState(R.string.disclosure_loading, true)

    class Success(val content: String) : ConsentState(0, false)

    /** Runs action with the disclosure text once it has been loaded. */
    fun onDisclosure(action: (String) -> Unit) {
        /**
         * Does nothing for Loading and Checking, so it can be called on every state change.
         */
        if (this is Success) action(content)
    }
}

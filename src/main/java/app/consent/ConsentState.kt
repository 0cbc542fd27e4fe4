package app.consent

/**
 * Progress of loading the prominent-disclosure text, posted by DisclosureManager.
 */
sealed class ConsentState {
    object Loading : ConsentState()

    object Checking : ConsentState()

    class Success(val content: String) : ConsentState()
}

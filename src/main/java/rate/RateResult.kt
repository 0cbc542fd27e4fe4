package rate

/** What the rate dialog posts when it closes: whether a rating was sent, and whether it was the connect-button prompt. */
data class RateResult(val sendRating: Boolean, val isServerHelpful: Boolean)

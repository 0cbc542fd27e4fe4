package uistate

import android.view.View
import app.ui.UiText

/**
 * The after-connect screen: the state icon, the title, the description (with the server name),
 * whether the user has full access (then the trial card is hidden), and an optional ad view.
 */
data class AfterConnectUiState(
    val stateIcon: Int,
    val title: Int,
    val description: UiText,
    val serverName: String,
    val hasFullAccess: Boolean,
    val view: View? = null,
)

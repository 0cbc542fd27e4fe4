package core

/** What the navigation drawer header shows: a title, an arrow icon (0 = none) and the trial card. */
data class DrawerState(val titleRes: Int, val iconRes: Int, val isTrialCardHidden: Boolean)

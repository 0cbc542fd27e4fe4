package com.melmetro.visionvpn.ui.settings

import app.core.ConsentState

/** What the settings screen binds: the purchase state and whether premium testing gives everyone full access. */
data class SettingsUiState(val model: ConsentState, val allowed: Boolean)

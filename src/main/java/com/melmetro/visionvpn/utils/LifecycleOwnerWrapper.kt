package com.melmetro.visionvpn.utils

import androidx.lifecycle.LifecycleOwner

/** A LifecycleOwner standing for the one it wraps (BaseFragment wraps the view lifecycle owner in it). */
class LifecycleOwnerWrapper(owner: LifecycleOwner) : LifecycleOwner by owner

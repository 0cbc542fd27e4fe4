/*
 * Supplies CreationExtras for ViewModel creation, using the given supplier if present and
 * otherwise the host activity's defaults.
 */
package com.melmetro.visionvpn.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val supplier: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun invoke(): CreationExtras =
        supplier?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

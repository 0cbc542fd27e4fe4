/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are scoped to the activity.
 */
package com.melmetro.visionvpn.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws if called before the fragment attaches.
        return fragment.requireActivity().viewModelStore
    }
}

package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * A host that can expose itself as a [Fragment] and as a lifecycle owner.
 */
interface FragmentHost : ViewHost {
  /**
   * The LifecycleOwner for this host; by default its [fragment], which must not be null.
   */
  val lifecycleOwner: LifecycleOwner
    get() = fragment!!

  /**
   * This host as a [Fragment], or null when it is not one.
   */
  val fragment: Fragment?
    get() = this as? Fragment
}

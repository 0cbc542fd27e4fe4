/*
 * Supplies the about screen's navigation directions. The single factory returns an argument-less
 * action to the licenses screen.
 */
package com.melmetro.visionvpn.ui.about

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melmetro.visionvpn.R

public class AboutFragmentDirections private constructor() {
  public companion object {
    public fun toOpenSourceLicenses(): NavDirections =
        ActionOnlyNavDirections(R.id.action_aboutFragment_to_openSourceLicensesFragment)
  }
}

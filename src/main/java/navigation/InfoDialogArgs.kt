/*
 * Three required string arguments. toBundle writes each one under its property name and fromBundle
 * reads the same keys back, so the two round-trip. No argument has a default.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The info dialog's arguments (nav graph destination infoDialog: title, subtitle, buttonText). */
data class InfoDialogArgs(
  val title: String,
  val subtitle: String,
  val buttonText: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("subtitle", this.subtitle)
    result.putString("buttonText", this.buttonText)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InfoDialogArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = InfoDialogArgs::class.java.classLoader
      // requireNotNull throws IllegalArgumentException with this message when the key is absent or
      // null; the checks run in order, title first.
      val title = requireNotNull(bundle.getString("title")) { "Argument \"title\" is missing and does not have an android:defaultValue" }
      val subtitle = requireNotNull(bundle.getString("subtitle")) { "Argument \"subtitle\" is missing and does not have an android:defaultValue" }
      val buttonText = requireNotNull(bundle.getString("buttonText")) { "Argument \"buttonText\" is missing and does not have an android:defaultValue" }
      return InfoDialogArgs(title, subtitle, buttonText)
    }
  }
}

/*
 * ViewModel base whose preferences field must be assigned before reading.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.abtest.AppPreferences

abstract class BaseViewModel: ViewModel() {

    lateinit var prefManager: AppPreferences

}

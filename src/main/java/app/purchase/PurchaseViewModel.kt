package app.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrevia.purchases.data.PurchasePrefManager
import app.core.ConsentState
import app.core.PurchaseMessage
import app.core.PurchaseState
import app.core.SetupState
import app.provider.PrefProvider

/**
 * Exposes purchase status, messages, stored purchase state and setup state as LiveData; pref is
 * read once, at construction.
 */
class PurchaseViewModel(pref: PrefProvider<PurchasePrefManager>) {

    /**
     * Starts as Idle, so observers get a value at once.
     */
    val mutableStatus = MutableLiveData<PurchaseState>(PurchaseState.Idle)
    val messages = MutableLiveData<PurchaseMessage>()
    /**
     * Same object as mutableStatus, typed read-only.
     */
    val status: LiveData<PurchaseState> = mutableStatus
    val purchases = pref.get().getStateLiveData()

    /**
     * The stored purchase state as it changes (the purchase store's state LiveData).
     */
    val consentState: LiveData<ConsentState> = purchases
    /**
     * Has no initial value, so observers get nothing until it is set.
     */
    val setupState = MutableLiveData<SetupState>()

}

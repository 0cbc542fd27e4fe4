package app.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrevia.purchases.data.PurchasePrefManager
import app.core.PurchaseState
import app.provider.PrefProvider

class PurchaseViewModel(pref: PrefProvider) {

    val mutableStatus = MutableLiveData<PurchaseState>(PurchaseState.Idle)
    val messages = MutableLiveData<String>()
    /**
     * Same object as mutableStatus, exposed with a read-only type.
     */
    val status = (mutableStatus as LiveData<PurchaseState>)
    /**
     * Throws ClassCastException at construction unless the provider returns a PurchasePrefManager.
     */
    val purchases = (pref.get() as PurchasePrefManager).getStateLiveData()
    private val messagesData: LiveData<String> = messages

}

/*
 * Stores a consent state and purchase records, writing each through the DAO from purchasesDatabase
 * and copying state and SKU values into a private SharedPreferences file for synchronous reads.
 * State uses two keys: refreshState with a non-null state moves the current one to the pending key
 * before writing, and with null it promotes the pending value back to current. The suspend readers
 * prefer the pending value, while getState and the initial LiveData value read only the
 * SharedPreferences copy of the current key. Purchase JSON and signature are stored through
 * StringCipher, and findPurchase filters them against a JSON set of expired order ids.
 */
package com.pelrevia.purchases.data

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.core.AftLogger
import app.core.ConsentState
import app.util.StringCipher
import app.utils.getProductId
import com.pelrevia.purchases.data.local.PurchasesDatabase
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.provider.PrefProvider
import model.PreferenceModel

/**
 * Dependencies come through providers, and each getter below calls get() on every access instead
 * of caching the result.
 */
public class PurchasePrefManager(
    context: Context,
    private val encryptionUtilProvider: PrefProvider<StringCipher>,
    private val databaseProvider: PrefProvider<PurchasesDatabase>,
) {

    /**
     * The preferences file is opened on first use, not when the manager is constructed.
     */
    private val sharedPreferencesLazy = lazy {
        context.getSharedPreferences("com.pelrevia.purchases_prefs", Context.MODE_PRIVATE)
    }
    private val gsonLazy = lazy { Gson() }

    private val encryptionUtil: StringCipher
        get() = encryptionUtilProvider.get()

    private val purchasesDatabase: PurchasesDatabase
        get() = databaseProvider.get()

    private val gson: Gson
        get() = gsonLazy.value

    private val sharedPreferences: SharedPreferences
        get() = sharedPreferencesLazy.value

    /**
     * A non-null defaultState saves the currently loaded state as pending and writes defaultState
     * as current; null restores the pending state as current.
     */
    public suspend fun refreshState(
        defaultState: ConsentState?,
        onStateUpdatedCallback: ((consentState: ConsentState?) -> Unit)?,
    ) {
        val preferencesDao = purchasesDatabase.preferencesDao()

        if (defaultState == null) {
            // Moves the pending state into the current state and clears the pending one
            val pendingStateName = preferencesDao.getValue(pendingStateKey)
            // Pending is removed from both stores before promotion, so the next loadState falls
            // through to the current key.
            preferencesDao.delete(pendingStateKey)
            sharedPreferences.edit {
                remove(pendingStateKey)
            }
            if (pendingStateName != null) {
                preferencesDao.putValue(stateKey, pendingStateName)
                sharedPreferences.edit {
                    putString(stateKey, pendingStateName)
                }
            } else {
                // With nothing pending, current is cleared too, so later reads resolve to
                // ConsentState.Default.
                preferencesDao.delete(stateKey)
                sharedPreferences.edit {
                    remove(stateKey)
                }
            }
            // The callback receives the promoted state, or Default when nothing was pending or the
            // stored name is unknown, so it never gets null here.
            onStateUpdatedCallback?.invoke(ConsentState.fromKey(pendingStateName ?: "") ?: ConsentState.Default)
        } else {
            // Keeps the current state as pending before storing the new one
            val currentState = loadState()
            val storedPendingStateName = preferencesDao.getValue(pendingStateKey)
            val currentStateName = currentState.toString()
            // Writing is skipped when the name is already pending or empty.
            if (storedPendingStateName != currentStateName && currentStateName.isNotEmpty()) {
                preferencesDao.putValue(pendingStateKey, currentStateName)
                sharedPreferences.edit {
                    putString(pendingStateKey, currentStateName)
                }
            }

            val storedStateName = preferencesDao.getValue(stateKey)
            val stateName = defaultState.toString()
            // Both stores change only when the new name differs from the stored one; the callback
            // fires regardless.
            if (storedStateName != stateName && stateName.isNotEmpty()) {
                preferencesDao.putValue(stateKey, stateName)
                sharedPreferences.edit {
                    putString(stateKey, stateName)
                }
            }
            onStateUpdatedCallback?.invoke(defaultState)
        }
    }

    public suspend fun storeState(
        defaultState: ConsentState?,
        onStateUpdatedCallback: ((consentState: ConsentState?) -> Unit)?,
    ) {
        val preferencesDao = purchasesDatabase.preferencesDao()

        val currentStateName = preferencesDao.getValue(stateKey)
        // A null defaultState becomes the string "null" here, so it is compared with the stored
        // name before the null check below.
        val stateName = defaultState.toString()

        // No write and no callback happen when the stored name already matches.
        if (currentStateName == stateName) return

        // The pending key is not touched, so a pending value still takes priority in loadState.
        if (defaultState != null && stateName.isNotEmpty()) {
            preferencesDao.putValue(stateKey, stateName)
            sharedPreferences.edit {
                putString(stateKey, stateName)
            }
            onStateUpdatedCallback?.invoke(defaultState)
        }
    }

    /**
     * Ids are kept as one JSON-encoded string set under a single key, read, extended and written
     * back whole.
     */
    public suspend fun addExpiredPurchaseId(purchaseId: String) {
        if (purchaseId.isEmpty()) {
            return
        }

        val preferencesDao = purchasesDatabase.preferencesDao()

        val inDatabase = preferencesDao.getValue(expiredPurchaseIdsKey)
        val set: MutableSet<String> = if (inDatabase == null) {
            HashSet()
        } else {
            gson.fromJson(inDatabase, object : TypeToken<MutableSet<String>>() {}.type)
        }

        // A duplicate id leaves the stored JSON unchanged.
        if (!set.add(purchaseId)) {
            return
        }

        preferencesDao.upsert(
            PreferenceModel(
                key = expiredPurchaseIdsKey,
                value = gson.toJson(set)
            )
        )
    }

    public suspend fun findPurchase(): Purchase? {
        val preferencesDao = purchasesDatabase.preferencesDao()

        // Both values are decrypted from the DAO; a purchase is built only when both decrypt to
        // non-null.
        val purchaseJson = encryptionUtil.decrypt(preferencesDao.getValue(purchaseJsonKey))
        val purchaseSignature = encryptionUtil.decrypt(preferencesDao.getValue(signatureKey))

        if (purchaseJson != null && purchaseSignature != null) {
            val purchase = Purchase(purchaseJson, purchaseSignature)

            val orderId = purchase.orderId
            // The purchase is hidden once its order id is in the expired set.
            if (!isExpired(orderId)) {
                return purchase
            }
        }

        return null
    }

    public suspend fun loadState(): ConsentState {
        // A non-empty pending name wins over the current key; an unknown name maps to Default.
        purchasesDatabase.preferencesDao().getValue(pendingStateKey)?.let { pendingStateName ->
            if (pendingStateName.isNotEmpty()) {
                return ConsentState.fromKey(pendingStateName) ?: ConsentState.Default
            }
        }
        val stateName = purchasesDatabase.preferencesDao().getValue(stateKey)
        return ConsentState.fromKey(stateName ?: "") ?: ConsentState.Default
    }

    /**
     * Reads only the SharedPreferences copy of the current key, so it ignores pending and can
     * differ from loadState.
     */
    public fun getState(): ConsentState {
        val stateName = sharedPreferences.getString(stateKey, "")
        return ConsentState.fromKey(stateName ?: "") ?: ConsentState.Default
    }

    public fun getStateLiveData(): LiveData<ConsentState> {
        val mediatorLiveData = MediatorLiveData<ConsentState>().apply {
            // The initial value comes from SharedPreferences so observers get a state before the
            // DAO source emits.
            value = getState()
        }
        val source = purchasesDatabase.preferencesDao().observeValue(stateKey)

        val onStoredStateChanged = { value: String? ->
            val state: ConsentState = value?.let { ConsentState.fromKey(it) } ?: ConsentState.Default
            if (mediatorLiveData.value != state) {
                mediatorLiveData.value = state
            }
        }
        // The DAO source is observed only while the mediator has active observers.
        mediatorLiveData.addSource(source, onStoredStateChanged)
        return mediatorLiveData
    }

    public suspend fun isStateActive(): Boolean {
        val state = loadState()
        return state.isActive()
    }

    public suspend fun isExpired(purchaseId: String): Boolean {
        val inDatabase = purchasesDatabase.preferencesDao().getValue(expiredPurchaseIdsKey)
        val set: MutableSet<String> = if (inDatabase == null) {
            HashSet()
        } else {
            // A missing key means an empty set, so every id counts as not expired.
            gson.fromJson(inDatabase, object : TypeToken<MutableSet<String>>() {}.type)
        }
        return set.contains(purchaseId)
    }

    /**
     * The SKU lives only in SharedPreferences, not in the DAO.
     */
    public fun saveSku(sku: String) {
        sharedPreferences.edit {
            putString(skuKey, sku)
        }
    }

    public fun getSku(): String? {
        return sharedPreferences.getString(skuKey, null)
    }

    public suspend fun savePurchase(purchase: Purchase, isInAppBilling: Boolean = false) {
        val preferencesDao = purchasesDatabase.preferencesDao()

        val currentOrderId = preferencesDao.getValue(orderIdKey).orEmpty()
        val purchaseOrderId = purchase.orderId

        // A purchase whose order id matches the stored one is not written again. A missing stored
        // id reads as empty.
        if (currentOrderId == purchaseOrderId) {
            return
        }
        val originalJson = encryptionUtil.encrypt(purchase.originalJson).orEmpty()
        val signature = encryptionUtil.encrypt(purchase.signature).orEmpty()

        val updatedPreferences = mutableListOf<PreferenceModel>()
        val keysToDelete = mutableListOf<String>()

        // An empty encrypted JSON is only logged, leaving any earlier JSON in place, whereas an
        // empty signature is deleted below.
        if (!TextUtils.isEmpty(originalJson)) {
            updatedPreferences.add(PreferenceModel(key = purchaseJsonKey, value = originalJson))
        } else {
            AftLogger.logInfo("Detected empty original json from purchase: $purchase")
        }

        if (!TextUtils.isEmpty(signature)) {
            updatedPreferences.add(PreferenceModel(key = signatureKey, value = signature))
        } else {
            keysToDelete.add(signatureKey)
            AftLogger.logInfo("Detected empty signature from purchase: $purchase")
        }

        // The order id is stored unencrypted. It is the value compared on the next call.
        updatedPreferences.add(PreferenceModel(key = orderIdKey, value = purchase.orderId))

        if (isInAppBilling) {
            updatedPreferences.add(PreferenceModel(key = inAppOrderIdKey, value = purchase.orderId))
            // These in-app copies take the order id and signature as given, without passing them
            // through the cipher.
            updatedPreferences.add(PreferenceModel(key = inAppSignatureKey, value = purchase.signature))
        }

        if (updatedPreferences.isNotEmpty()) {
            preferencesDao.upsertAll(updatedPreferences)
        }

        if (keysToDelete.isNotEmpty()) {
            preferencesDao.deleteAll(keysToDelete)
        }

        // The product id is written last, through saveSku.
        saveSku(purchase.getProductId())
    }

    public companion object {
        // Preference keys
        private const val orderIdKey = "order_id"
        private const val purchaseJsonKey = "purchase_json"
        private const val skuKey = "sku"
        private const val extraKey = "extra"
        private const val signatureKey = "signature"
        private const val inAppOrderIdKey = "in_app_order_id"
        private const val inAppSignatureKey = "in_app_signature"
        private const val expiredPurchaseIdsKey = "expired_purchase_ids"
        private const val stateKey = "state"
        private const val pendingStateKey = "pending_state"
    }
}

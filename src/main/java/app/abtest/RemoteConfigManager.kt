/*
 * Decides the integer value of each A/B test and keeps Firebase Remote Config, a key-value DAO and
 * app preferences in step. startSync first enrolls users, then schedules initialization.
 * Initialization waits for a network connection, seeds Firebase defaults from the stored values
 * and fetches, then marks itself initialized. It then copies the remote values into storage,
 * switches the enabled flow to true and reports analytics. Until then, getRemoteValue returns the
 * stored value or the test's default and starts initialization itself. A test whose stored flag is
 * not "true" never reads Firebase.
 */
package app.abtest

import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.analytics.AnalyticsManager
import app.database.KeyValueDao
import app.ui.AppCoroutineScopes
import app.ui.isMainProcess
import app.vpn.KeyValueModel
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.melmetro.visionvpn.data.dao.AppDatabase
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RemoteConfigManager(
    private val context: Context,
    private val analytics: AnalyticsManager,
    private val prefManager: AppPreferences,
    private val databaseProvider: Provider<AppDatabase>,
    private val networkController: NetworkMonitor,
) {
    /**
     * Asks the provider for the database again on each access rather than holding one DAO.
     */
    private val dao: KeyValueDao get() = databaseProvider.get().keyValueDao()
    private val _enabledFlow = MutableStateFlow(false)
    private val enabledFlow = _enabledFlow.asStateFlow()
    private var initialized = false
    private var initJob: Job? = null
    /**
     * FirebaseApp is initialized on the first access to this property, just before the instance is
     * fetched.
     */
    private val firebaseConfig by lazy {
        FirebaseApp.initializeApp(context)
        FirebaseRemoteConfig.getInstance()
    }

    // --- Read-only API ---

    fun getEnabledFlow() = enabledFlow

    fun isEnabled() = enabledFlow.value

    /**
     * Only syncRemoteValues writes these preference values, and only in the main process.
     */
    fun getCachedValue(key: PremiumAbTest) = prefManager.getInt(key.remoteConfigKey)

    // --- Reads ---

    private suspend fun readPrefFlag(test: PremiumAbTest) =
        dao.getValue(test.prefKey)?.toBooleanStrictOrNull() == true

    /**
     * A null stored value falls back to the test default; a stored value that is not numeric makes
     * toInt throw.
     */
    private suspend fun getLocalValue(test: PremiumAbTest) = dao.getValue(test.remoteConfigKey)?.toInt() ?: test.remoteConfigDefaultValue

    suspend fun getRemoteValue(test: PremiumAbTest): Int {
        if (!readPrefFlag(test)) return getLocalValue(test)

        // Calls made before initialization finishes get the stored or default value, so early
        // callers never wait on the network.
        if (!initialized) {
            scheduleInitialize()
            return getLocalValue(test)
        }

        // Any failure while reading from Firebase also falls back to the stored value.
        return try {
            val value = firebaseConfig.getLong(test.remoteConfigKey).toInt()
            val defaultValue = getLocalValue(test)
            Log.d(
                "RemoteConfigManager",
                "getValue: Received value for key: ${test.remoteConfigKey}, value: $value, defaultValue: $defaultValue",
            )
            value
        } catch (e: Throwable) {
            Log.e("RemoteConfigManager", "getValue: Returning default value on failure for key: ${test.remoteConfigKey}", e)
            getLocalValue(test)
        }
    }

    // --- Database syncing ---

    private suspend fun syncRemoteValues() {
        dao.insertAll(
            PremiumAbTest.getValues().map { test ->
                KeyValueModel(test.remoteConfigKey, getRemoteValue(test).toString())
            },
        )

        // Every process writes the database, but only the main process mirrors the values into
        // preferences.
        if (!context.isMainProcess()) return
        for (test in PremiumAbTest.getValues()) prefManager.putInt(test.remoteConfigKey, getRemoteValue(test))
    }

    private suspend fun enrollNewUsers() {
        val flags = dao.getAll().associate { it.key to (it.value?.toBooleanStrictOrNull() ?: false) }
        // A flag is forced to "true" only while the privacy note is not agreed. A stored "false"
        // is overwritten then, and once the note is agreed no new test is enrolled.
        val missing = PremiumAbTest.getValues().mapNotNull { test ->
            if (flags[test.prefKey] != true && !prefManager.isPrivacyNoteAgreed) test.prefKey else null
        }
        if (missing.isEmpty()) return
        dao.insertAll(missing.map { KeyValueModel(it, "true") })
    }

    private suspend fun syncEventStates() {
        // User properties
        analytics.setUserProperty(
            *PremiumAbTest.getValues().associate { test ->
                if (readPrefFlag(test)) {
                    // Enrolled tests report the live remote value, and the others report the
                    // stored or default value.
                    test.userPropertyKey to getRemoteValue(test)
                } else {
                    test.userPropertyKey to getLocalValue(test)
                }
            }.toList().toTypedArray(),
        )

        // Log an event once for each test whose flag is set and whose event is not stored yet
        val eventsToInsert = mutableListOf<String>()
        for (test in PremiumAbTest.getValues()) {
            if (!readPrefFlag(test)) continue
            // The stored event key keeps each test's event to a single log. A value of 1 logs the
            // enabled event, and any other value logs the disabled event.
            if (dao.getValue(test.eventKey)?.toBooleanStrictOrNull() != true) {
                val value = getRemoteValue(test)
                analytics.logEvent(if (value == 1) test.enabledEvent else test.disabledEvent)
                eventsToInsert += test.eventKey
            }
        }
        if (eventsToInsert.isNotEmpty()) {
            dao.insertAll(eventsToInsert.map { KeyValueModel(it, "true") })
        }
    }

    // --- Public API ---

    fun startSync() {
        AppCoroutineScopes.appScope.launch {
            enrollNewUsers()
            scheduleInitialize()
        }
    }

    // --- Initialization ---

    private fun scheduleInitialize() {
        val job = initJob
        // With no earlier job, initialization starts at once. Otherwise it waits for that job and
        // starts again only if the job ended without setting initialized.
        if (job == null) {
            initializeRemoteConfig()
        } else {
            AppCoroutineScopes.appScope.launch {
                job.join()
                if (!initialized) {
                    initializeRemoteConfig()
                }
            }
        }
    }

    private fun initializeRemoteConfig() {
        // Off the main thread: Tasks.await refuses to block it.
        initJob = AppCoroutineScopes.ioScope.launch {
            // The fetch below needs a connection, so this step blocks until one exists.
            networkController.waitUntilConnected()
            val startTime = SystemClock.elapsedRealtime()
            Tasks.await(
                firebaseConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build()),
            )
            // Local values become the Firebase defaults, so keys that are absent remotely read
            // back as the stored value.
            Tasks.await(
                firebaseConfig.setDefaultsAsync(
                    PremiumAbTest.values().associate { test ->
                        test.remoteConfigKey to getLocalValue(test)
                    },
                ),
            )
            Tasks.await(firebaseConfig.fetchAndActivate())
            Tasks.await(firebaseConfig.activate())
            val elapsedTime = SystemClock.elapsedRealtime() - startTime
            Log.d("RemoteConfigManager", "initializeRemoteConfigInternal: Initialize successful. Elapsed: $elapsedTime ms.")
            // This is set before syncing, so the getRemoteValue calls made during syncRemoteValues
            // read Firebase instead of falling back.
            initialized = true
            syncRemoteValues()
            // The flow turns true only after storage holds the remote values.
            _enabledFlow.emit(true)
            syncEventStates()
        }
    }

    suspend fun collectEnabled() {
        // Suspends until the flow is true and returns at once if it already is.
        enabledFlow.first { it }
    }
}

package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import backend.Backend
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import debug.DebugUtils
import com.flurry.android.FlurryAgent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import labels.Labeled
import labels.MapEvent
import labels.ParamEvent
import params.Parameters
import properties.UserProperties
import properties.UserPropertyList
import app.provider.PrefProvider
import storage.Preferences
import storage.TaskRunner
import util.throwInBackground
import java.util.Collections
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Handles analytics log calls and dispatches them to Firebase, Flurry etc. based on user consent.
 */
class AnalyticsManager(private val context: Context,
                       private val firebaseAnalyticsProvider: PrefProvider<FirebaseAnalytics>,
                       private val firebaseCrashlyticsProvider: PrefProvider<FirebaseCrashlytics>,
                       private val prefManagerProvider: PrefProvider<Preferences>) {
    companion object {
        private val TAG = AnalyticsManager::class.simpleName
    }

    private var debugMode = DebugUtils.isDebuggable(context)

    private val crashlytics: FirebaseCrashlytics? get() = firebaseCrashlyticsProvider.get()
    private val firebaseAnalytics: FirebaseAnalytics? get() = firebaseAnalyticsProvider.get()

    private val preferences: Preferences get() = prefManagerProvider.get()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val scope = Dispatchers.Default + SupervisorJob() + ExceptionHandler()

    private val coroutineScope = CoroutineScope(scope)

    /**
     * Keeps whether the particular backend is supposed to be enabled or not.
     */
    private val consentMap = Collections.synchronizedMap(HashMap<Backend, Boolean>(2))

    // events, user properties and tasks are queued here until analytics is enabled
    private val eventQueue: Queue<Labeled> = LinkedBlockingQueue(100)
    private val userPropertyQueue: Queue<UserProperties> = LinkedBlockingQueue(100)
    private val taskQueue: Queue<suspend CoroutineScope.() -> Unit> = LinkedBlockingQueue(20)

    private val eventLog = ArrayList<Labeled>(100)

    private val userProperties = Collections.synchronizedMap(HashMap<String, String>())

    private lateinit var flurryApiKey: String

    /**
     * Until this restore runs, isEnabled is false and all events and properties are queued.
     */
    init {
        coroutineScope.launch {
            // restore the stored consent; a choice a caller has already given is kept, and stored
            val storedConsent = preferences.hasConsent
            synchronized(this@AnalyticsManager) {
                if (optedIn == null) setOptedIn(storedConsent) else preferences.setConsent(isEnabled)
            }
        }
    }

    /**
     * Gate that logged events wait for until the queues were flushed after opting in.
     */
    private var sessionJob: CompletableJob? = null

    /** The user's consent, null until it is known. */
    @Volatile
    private var optedIn: Boolean? = null

    val isEnabled get() = optedIn ?: false

    /**
     * Set while the queues are flushed, so the queued events don't wait for the session job.
     */
    @Volatile
    private var uploading = false

    /**
     * Whether the Flurry API key was set.
     */
    private val hasApiKey get() = ::flurryApiKey.isInitialized

    private fun isBackendEnabled(backend: Backend): Boolean = consentMap[backend] ?: false

    private suspend fun withBackend(backend: Backend, block: suspend () -> Unit) {
        if (isBackendEnabled(backend)) {
            withContext(coroutineScope.coroutineContext) {
                block()
            }
        }
    }

    private suspend fun setConsentInternal(backend: Backend, consent: Boolean, block: suspend (consent: Boolean) -> Unit) {
        val wasAllowed = isBackendEnabled(backend)
        // A backend missing from consentMap counts as disabled, so a first call with consent false
        // returns here without running block.
        if (consent == wasAllowed) {
            // no change in consent, no need for additional work
            return
        }
        // The map is updated before block runs, so withBackend sees the new state even if block
        // throws.
        consentMap.put(backend, consent)

        withContext(coroutineScope.coroutineContext) {
            block(consent)
        }
    }

    private fun logEventAsync(event: Labeled, updateProfit: Boolean = false) {
        // In debug mode the caller's stack is captured here, because a trace taken inside the
        // coroutine would not show where the event came from.
        val stacktrace = if (debugMode) Throwable() else null
        coroutineScope.launch {
            logEventInternal(event, stacktrace)
        }
    }

    private suspend fun logEventInternal(e: Labeled, stacktrace: Throwable? = null) {
        withContext(scope) {
            // Until consent is known or while opted out, events are held. offer() returns false
            // and drops the event once 100 are queued.
            if (!isEnabled) {
                Log.d(TAG, "logEventInternal: The analytics component is not active, adding event to queue: ${e.label}", stacktrace)
                eventQueue.offer(e)
                return@withContext
            }

            // A flush calls this from the same coroutine that completes sessionJob only after the
            // queues are drained, so joining here while uploading would suspend forever.
            if (!uploading) {
                // While sessionJob is null, which holds until the first opt-out, events never wait
                // here.
                sessionJob?.join()
            }

            val name = e.label
            if (e.size == 0) {
                Log.d(TAG, "logEventInternal: Logging event: $name")
            } else {
                Log.d(TAG, "logEventInternal: Logging event: $name, parameters: ${formatParameters(e, name)}")
            }

            synchronized(eventLog) {
                if (eventLog.size > 100) {
                    eventLog.subList(100, eventLog.size).clear()
                }

                eventLog.add(e)
            }

            withBackend(Backend.FIREBASE) {
                firebaseAnalytics?.let {
                    // With no parameters a null Bundle is passed. Booleans are sent as 1 or 0, and
                    // types not listed are dropped.
                    val params = if (e.size == 0) null else Bundle()
                    e.forEach { (key, value) ->
                        when (value) {
                            is Boolean -> params?.putInt(key, if (value) 1 else 0)
                            is String -> params?.putString(key, value)
                            is Int -> params?.putInt(key, value)
                            is Float -> params?.putFloat(key, value)
                            is Double -> params?.putDouble(key, value)
                            else -> {} // other types are skipped
                        }
                    }
                    it.logEvent(name, params)
                }
            }

            withBackend(Backend.FLURRY) {
                // Flurry takes string values only, so every value is converted with toString().
                val params: HashMap<String, String>? = if (e.size == 0) null else HashMap(e.size)
                if (params != null) {
                    e.forEach { (key, value) ->
                        params[key] = value.toString()
                    }
                    if (FlurryAgent.logEvent(name, params) === null) {
                        FlurryAgent.logEvent(name)
                    }
                } else {
                    FlurryAgent.logEvent(name)
                }
            }
        }
    }

    private suspend fun initFlurry(consent: Boolean) {
        // Without an API key this does nothing. withApiKey calls it again with the current consent
        // once the key is set.
        if (hasApiKey) {
            TaskRunner.execute {
                setConsentInternal(Backend.FLURRY, consent) {
                    if (consent) {
                        FlurryAgent.Builder()
                                .withLogEnabled(false)
                                .withCaptureUncaughtExceptions(true)
                                .withLogLevel(Log.VERBOSE)
                                .build(context, flurryApiKey)
                    } else {
                        com.flurry.sdk.a.x()
                    }
                }
            }
        }
    }

    private suspend fun setPreferenceConsent(consent: Boolean) {
        setConsentInternal(Backend.PREFERENCE, consent) {
            preferences.setConsent(it)
        }
    }

    private suspend fun setFirebaseConsent(consent: Boolean) {
        setConsentInternal(Backend.FIREBASE, consent) {
            firebaseAnalytics?.run {
                setAnalyticsCollectionEnabled(consent)
            }
            crashlytics?.run {
                setCrashlyticsCollectionEnabled(consent)
            }
        }
    }

    private fun setUserPropertyAsync(properties: UserProperties) {
        val stacktrace = if (debugMode) Throwable() else null
        coroutineScope.launch {
            handleUserPropertySuspend(properties, stacktrace)
        }
    }

    private suspend fun handleUserPropertySuspend(prop: UserProperties, stacktrace: Throwable? = null) {
        if (!isEnabled) {
            userPropertyQueue.offer(prop)
            return
        }

        Log.d(TAG, "setUserPropertyInternal: Setting user properties. Parameters: ${formatParameters(prop)}")

        // A local copy of the properties is kept; a null value removes the key.
        prop.forEach { (key, value) ->
            if (value == null) {

                userProperties.remove(key)
            } else {
                userProperties[key] = value.toString()
            }
        }

        withBackend(Backend.FIREBASE) {
            firebaseAnalytics?.run {
                prop.forEach { (key, value) ->
                    if (value == null) {
                        // a null value removes the property
                        setUserProperty(key, null)
                    } else {
                        when (value) {
                            is Boolean -> setUserProperty(key, if (value) "1" else "0")
                            else -> setUserProperty(key, value.toString())
                        }
                    }
                }
            }
        }

        withBackend(Backend.FLURRY) {
            prop.forEach { (key, value) ->
                if (value == null) {
                    FlurryAgent.UserProperties.remove(key)
                } else {
                    FlurryAgent.UserProperties.set(key, value.toString())
                }
            }
        }
    }

    /**
     * Returns "" for no parameters. Each item after the first starts on a new line indented by
     * pad.length + 116 spaces. For example, pad "open" gives 120 spaces.
     */
    private fun formatParameters(parameters: Parameters, pad: String = ""): String {
        if (parameters.size == 0) return ""

        val sb: StringBuilder = StringBuilder().append("(")
        var first = true
        parameters.forEach { item ->
            if (!first) {
                sb.append(",\n")
                for (i in 0 until pad.length + 116) {
                    sb.append(" ")
                }
            }
            sb.append("{ key: ").append(item.first)
                    .append(", value: ").append(item.second.toString())
                    .append(" }")
            first = false
        }
        return sb.append(")").toString()
    }

    /**
     * Opts the user in or out of analytics on all backends. Opting in flushes the queued user properties, events and tasks.
     */
    @Synchronized
    fun setOptedIn(isOptedIn: Boolean) {
        // optedIn starts as null, so the first call always goes through, whether it comes from
        // init or from a caller.
        if (optedIn == isOptedIn) {
            // consent not changed, do nothing
            return
        }
        optedIn = isOptedIn

        coroutineScope.launch {
            setPreferenceConsent(isOptedIn)
            setFirebaseConsent(isOptedIn)
            initFlurry(isOptedIn)
            // Opting out installs a new, uncompleted gate, so events logged after the next opt-in
            // wait until that flush ends.
            if (!isOptedIn) {
                userProperties.clear()
                // reset the gate, so logged events wait until the queues are flushed on the next opt-in
                sessionJob?.cancel()
                sessionJob = Job()
            } else {
                // Stored properties are loaded first, so queued property changes are applied on
                // top of them.
                userProperties.putAll(preferences.loadUserProperties())
                // Set before draining, so the events replayed below skip the sessionJob join.
                uploading = true

                // Order is properties, then events, then tasks, so replayed events are logged
                // after the properties queued with them. An opt-out meanwhile ends the draining,
                // as the items would only be queued again.
                while (isEnabled && userPropertyQueue.isNotEmpty()) {
                    userPropertyQueue.poll()?.let {
                        handleUserPropertySuspend(it)
                    }
                }

                while (isEnabled && eventQueue.isNotEmpty()) {
                    eventQueue.poll()?.let {
                        logEventInternal(it)
                    }
                }

                while (taskQueue.isNotEmpty()) {
                    taskQueue.poll()?.let {
                        // run the task in this coroutine's scope
                        it()
                    }
                }

                uploading = false

                sessionJob?.complete()
            }
        }
    }

    /**
     * CancellationException is rethrown; every other exception reaching this handler is dropped
     * without logging.
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (exception) {
                is CancellationException -> throw exception
            }
        }
    }

    /**
     * Sets the api key used by Flurry.
     */
    fun withApiKey(apiKey: String): AnalyticsManager {
        this.flurryApiKey = apiKey
        coroutineScope.launch {
            // Applies any consent that was granted before the key was known.
            initFlurry(isEnabled)
        }
        return this
    }

    /**
     * Runs the task right away if analytics is enabled, otherwise queues it until the user opts in.
     */
    fun enqueueTask(task: suspend CoroutineScope.() -> Unit) {
        // Tasks are queued only while disabled. Once enabled they are launched right away and may
        // run in any order.
        if (isEnabled) {
            coroutineScope.launch(block = task)
        } else {
            // at most 20 tasks are kept
            while (taskQueue.size >= 20) {
                // drop the oldest task when full
                taskQueue.poll()
            }
            taskQueue.offer(task)
        }
    }

    /**
     * Log an event.
     *
     * @param event Name of the event to log.
     * @param parameters Optional event parameters.
     */
    fun logEvent(event: String, vararg parameters: Pair<String, Any?>) {
        // Events go through the task queue, so while disabled they count toward its limit of 20
        // tasks, not the event queue's limit of 100.
        enqueueTask {
            logEventInternal(ParamEvent(event, *parameters))
        }
    }

    /**
     * Creates a builder for an event that is logged on the backends that have consent.
     */
    fun createEvent(event: String) = EventBuilder(event)

    /**
     * Logs a `screen_view` analytics event with the appropriate screen name, optionally followed by a
     * `<screen name>_view` event.
     */
    fun logScreen(screenName: String, appendCategory: Boolean, categoryParams: Array<out Pair<String, Any?>>?) {
        enqueueTask {
            logEventInternal(ParamEvent("screen_view", "screen_name" to screenName))

            if (appendCategory) {
                if (categoryParams === null) {
                    logEventInternal(ParamEvent("${screenName}_view"))
                } else {
                    logEventInternal(ParamEvent("${screenName}_view", *categoryParams))
                }
            }
        }
    }

    fun setUserProperty(vararg parameters: Pair<String, Any?>) {
        if (parameters.isEmpty()) {
            throwInBackground("setUserProperty must be called with at least one parameter.")
        }
        enqueueTask {
            setUserPropertyAsync(UserPropertyList(*parameters))
        }
    }

    /**
     * On non-debuggable builds debugMode stays false and this call has no effect.
     */
    fun setDebugMode(enabled: Boolean) {
        if (DebugUtils.isDebuggable(context)) {
            debugMode = enabled
        }
    }

    inner class EventBuilder(private val event: String) {
        private var params: MutableMap<String, Any?>? = null

        /**
         * The map is created only when a param is added, so an event without params passes null to
         * MapEvent.
         */
        private fun ensureParams(): Unit {
            if (params == null) {
                params = HashMap()
            }
        }

        fun param(pair: Pair<String, Any?>): EventBuilder {
            ensureParams()
            params!!.put(pair.first, pair.second)
            return this
        }

        /**
         * Dispatches the analytics event to be logged on all backends that are allowed.
         */
        fun log() {
            logEventAsync(MapEvent(event, params))
        }
    }

}

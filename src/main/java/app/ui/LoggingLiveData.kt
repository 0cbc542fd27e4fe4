package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.waitUntilChanged
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * [MutableLiveData] that builds a debug message with a stack trace on every value change
 * and releases its pending jobs once an observer becomes active.
 */
class LoggingLiveData<T>(value: T?) : MutableLiveData<T>(value) {
    private companion object {
        private val TAG = LoggingLiveData::class.simpleName
    }

    private val jobs: MutableList<CompletableDeferred<Any?>> = arrayListOf()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        // Each registration starts its own coroutine that waits for an active observer before
        // releasing the jobs.
        cleanupObservers()
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        cleanupObservers()
    }

    override fun postValue(value: T?) {
        // The message and stack trace are built but not written anywhere.
        "postValue: Posting value: $value"
        Throwable()
        super.postValue(value)
    }

    override fun setValue(value: T?) {
        // The message and stack trace are built but not written anywhere.
        "setValue: Set value called. $value"
        Throwable()
        super.setValue(value)
    }

    private fun cleanupObservers() {
        AppCoroutineScopes.appScope.launch {
            // The loop also ends when every observer is removed; the jobs are then kept.
            while (hasObservers() && !hasActiveObservers()) {
                waitUntilChanged()
                if (hasActiveObservers()) break
            }

            // Jobs are released only once an observer is active, and the list is cleared so later
            // releases don't repeat them.
            if (hasActiveObservers()) {
                jobs.forEach { it.complete(null) }
                jobs.clear()
            }
        }
    }
}

/*
 * Loads the disclosure text once, at construction, and publishes progress as ConsentState through
 * LiveData. The IO coroutine posts Loading, waits for a network connection, posts Checking, then
 * gets the disclosure call from ApiClient's service.
 */
package app.abtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.consent.ConsentState
import app.ui.AppCoroutineScopes
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class DisclosureManager(
    private val apiClient: ApiClient,
    private val networkController: NetworkMonitor
) {
    private val mutableState = MutableLiveData<ConsentState>()
    val state: LiveData<ConsentState> = mutableState

    init {
        AppCoroutineScopes.ioScope.launch {
            loadDisclosure()
        }
    }

    private suspend fun loadDisclosure() {
        mutableState.postValue(ConsentState.Loading)
        networkController.waitUntilConnected()
        mutableState.postValue(ConsentState.Checking)

        val call = (apiClient.getService(DisclosureApi::class))?.fetchDisclosure()
        call?.let { currentCall ->
            // Repeats the request until one completes without throwing
            while (true) {
                // Lets cancellation of the IO scope end the otherwise unbounded retry loop.
                currentCoroutineContext().ensureActive()
                val result = runCatching {
                    // Each attempt runs a clone because a Retrofit call can be executed only once.
                    val response = currentCall.clone().execute()

                    if (response.isSuccessful()) {
                        val body = response.body()
                        body?.let {
                            mutableState.postValue(ConsentState.Success(body.content))
                        }
                    }
                }
                // A completed but unsuccessful response, or a null body, still ends the loop
                // without posting Success. Only a thrown exception causes another attempt.
                if (result.isSuccess) break
            }
        }
    }

    companion object {
        private val TAG = DisclosureManager::class.java.getSimpleName()
    }
}

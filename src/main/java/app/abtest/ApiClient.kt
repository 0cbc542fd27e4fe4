/*
 * Builds a Retrofit client in the background and hands out cached service implementations from it.
 * Construction launches a coroutine on the IO scope that prepares the environment, waits for the
 * encrypted data, stores its API key and builds an OkHttp client whose interceptor reads that key
 * back from this object. getService joins that job first, so callers suspend until setup ends. If
 * no data arrived, retrofit stays null and services come back null.
 */
package app.abtest

import android.content.Context
import app.ui.AppCoroutineScopes
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.EnvironmentSetup
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlin.reflect.KClass

class ApiClient(
    private val context: Context,
    private val gsonProvider: Provider<Gson>,
    private val encrypter: Encrypter
) {

    private val gson: Gson get() = gsonProvider.get()

    private var retrofit: Retrofit? = null
    private val services = HashMap<KClass<*>, Any?>()
    internal var apiKey = ""
    private var encryptionKey = ""

    private val job = AppCoroutineScopes.ioScope.launch {
        fetchConfig()
    }

    private suspend fun fetchConfig() {
        // A failure here is ignored; the config is loaded regardless
        try {
            EnvironmentSetup.prepare(context)
        } catch (e: Exception) {
        }
        val data = encrypter.awaitEncryptedData()
        data?.let {
            apiKey = it.apiKey
            encryptionKey = it.encryptionKey

            val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(ApiKeyInterceptor(this))
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(it.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
    }

    suspend fun <T : Any> getService(serviceClass: KClass<T>): T? {
        job.join()

        val existingService = services[serviceClass]

        // A stored null counts as missing, so a service that could not be created is tried again
        // on the next call.
        if (existingService == null) {
            val newService = retrofit?.create(serviceClass.java)
            services[serviceClass] = newService
            return newService
        }

        return existingService as T?
    }
}

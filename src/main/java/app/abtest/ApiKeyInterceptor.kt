/*
 * Adds an x-api-key header to each request, reading the key from ApiClient when the request is
 * sent, not when the client is built.
 */
package app.abtest

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor(private val apiClient: ApiClient) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequest = originalRequest.newBuilder()
            .header("x-api-key", apiClient.apiKey)
            .build()
        return chain.proceed(newRequest)
    }
}

/*
 * An OkHttp interceptor that encrypts every outgoing request body with an AES key shared with the
 * server, and decrypts successful responses. The first call, or a call after the cached state is
 * cleared, runs a handshake: it synchronously calls the authorization API with the package name
 * and a client public key, then stores the returned token and a shared key derived from the
 * server's public key. Each request is then rebuilt with the encrypted text body plus the
 * Authorization and package-name headers. A 401 on the first attempt clears the cached key and
 * token and retries once with a fresh handshake.
 */
package auth

import android.util.Base64
import com.pelrevia.purchases.data.remote.model.AuthorizationDto
import app.core.AesCipher
import app.core.KeyExchange
import javax.crypto.SecretKey
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.HttpMethod
import okio.Buffer

class AuthorizationInterceptor(
    private val authorizationInterface: AuthorizationApi,
    private val packageName: String,
) : Interceptor {

    /**
     * Cached across requests; if either is null the next request performs a handshake, and the 401
     * retry resets both.
     */
    private var secretKey: SecretKey? = null
    private var authToken: String? = null

    /**
     * Lazy, so key material is only built at the first handshake; the same instance serves both
     * the public key sent and the later shared-key computation.
     */
    private val keyExchangeLazy = lazy { KeyExchange() }
    private val aesCipherLazy = lazy { AesCipher() }

    /**
     * A retry is allowed only when attempt is 0, so a request gets at most two round trips.
     */
    private fun performRequest(chain: Interceptor.Chain, attempt: Int): Response {
        var key = secretKey
        var token = authToken
        if (key == null || token == null) {
            val keyExchange = getKeyExchange()
            val clientPublicKeyBase64 =
                Base64.encodeToString(keyExchange.getPublicKey().encoded, Base64.NO_WRAP)
            val authRequest =
                AuthorizationDto(packageName, clientPublicKeyBase64)

            val authResponse =
                authorizationInterface.authorize(authRequest)
                    .execute()
            // A failed handshake returns a locally built 401 without forwarding the request, and
            // this path is not retried.
            if (!authResponse.isSuccessful) {
                return unauthorizedResponse(chain)
            }
            // On a successful authorization response the body is taken to be non-null.
            val body = authResponse.body()!!

            authToken = body.token

            val serverPublicKeyBase64 = body.publicKey

            // Derived from the server key together with the private half of the key pair whose
            // public key was just sent.
            key = getKeyExchange().computeSharedKey(serverPublicKeyBase64)
            secretKey = key
            token = authToken!!
        }
        val secret = key!!
        // Original request
        val originalRequest = chain.request()
        val method = originalRequest.method
        val buffer = Buffer()
        originalRequest.body?.writeTo(buffer)
        // The whole body is read as UTF-8 text, or an empty string when there is no body, then
        // encrypted and sent as text/plain; a method that takes no body (GET, HEAD) is sent without.
        val originalJson = buffer.readUtf8()
        // Release the buffer
        buffer.clear()
        val encryptedBody = getAesCipher().encrypt(originalJson, secret)
        val newRequest = originalRequest.newBuilder()
            .method(
                method,
                encryptedBody.toRequestBody("text/plain".toMediaType()).takeIf { HttpMethod.permitsRequestBody(method) },
            )
            .header("Authorization", token)
            .header("Android-Package-Name", packageName)
            .build()
        val encryptedResponse = chain.proceed(newRequest)
        return if (encryptedResponse.isSuccessful) {
            // The whole body is read as a string, decrypted with the same key, and returned as
            // application/json with the original status and headers.
            val decryptedContent = getAesCipher().decrypt(encryptedResponse.body?.string(), secret)
            encryptedResponse.newBuilder()
                .body(decryptedContent.toResponseBody("application/json".toMediaType()))
                .build()
        } else {
            // Only a 401 on the first attempt triggers a fresh handshake; any other failure, or a
            // second 401, goes back to the caller unchanged.
            if(encryptedResponse.code ==  401 && attempt ==  0){
                // Closing the response before the retry releases its connection.
                encryptedResponse.close()
                secretKey = null
                authToken = null
                return performRequest(chain, attempt + 1)
            }

            encryptedResponse
        }
    }

    /**
     * Built without a body, from the current request and the connection's protocol, falling back
     * to HTTP/1.1.
     */
    private fun unauthorizedResponse(chain: Interceptor.Chain): Response {
        return Response.Builder()
            .request(chain.request())
            .protocol(chain.connection()?.protocol() ?: Protocol.HTTP_1_1)
            .message("Unauthorized")
            .code(401)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return performRequest(chain, attempt = 0)
    }


    private fun getAesCipher(): AesCipher = aesCipherLazy.value
    private fun getKeyExchange(): KeyExchange = keyExchangeLazy.value

}

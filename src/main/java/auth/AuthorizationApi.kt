/*
 * A single Retrofit POST to authorize: it sends an AuthorizationDto and returns a Call, run by the
 * caller, for an AuthorizationResponse.
 */
package auth

import com.pelrevia.purchases.data.remote.model.AuthorizationDto
import com.pelrevia.purchases.data.remote.model.AuthorizationResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's key-exchange handshake (plain JSON, no AuthorizationInterceptor). */
interface AuthorizationApi {
    @POST("authorize")
    fun authorize(@Body body: AuthorizationDto): Call<AuthorizationResponse>
}

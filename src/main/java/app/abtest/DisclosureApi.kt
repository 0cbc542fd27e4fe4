/*
 * A Retrofit service with one GET that returns a Call, which the caller runs itself with execute
 * or enqueue.
 */
package app.abtest

import com.melmetro.visionvpn.data.model.Disclosure
import retrofit2.Call
import retrofit2.http.GET

/**
 * The VPN backend's prominent-disclosure text, relative to the base URL from the decoded config.
 */
interface DisclosureApi {
    @GET("disclosure")
    fun fetchDisclosure(): Call<Disclosure>
}

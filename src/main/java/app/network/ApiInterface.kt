/*
 * getServers returns a Retrofit Call that does nothing until executed or enqueued, then GETs
 * servers.
 */
package app.network

import com.melmetro.visionvpn.data.model.RemoteServer
import retrofit2.Call
import retrofit2.http.GET

/**
 * The VPN backend's server list, relative to the base URL from the decoded config.
 */
interface ApiInterface {
    @GET("servers")
    fun getServers(): Call<List<RemoteServer>>
}

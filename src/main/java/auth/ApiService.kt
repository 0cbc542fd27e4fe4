/*
 * Declares three Retrofit POST endpoints relative to the client's base URL. Each takes a DTO as
 * the request body and returns an unstarted Call that the caller must execute or enqueue. History
 * tracking yields a PurchaseHistoryResponse; tracking and verifying a purchase share
 * PurchaseApiResponse.
 */
package auth

import com.pelrevia.purchases.data.remote.model.PurchaseApiResponse
import com.pelrevia.purchases.data.remote.model.PurchaseHistoryResponse
import com.pelrevia.purchases.data.remote.model.TrackHistoryDto
import com.pelrevia.purchases.data.remote.model.TrackPurchaseDto
import com.pelrevia.purchases.data.remote.model.VerifyPurchaseDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The purchases backend's calls; AuthorizationInterceptor encrypts their bodies. */
interface ApiService {
    @POST("track-history")
    fun trackHistory(@Body body: TrackHistoryDto): Call<PurchaseHistoryResponse>

    @POST("track-purchase")
    fun trackPurchase(@Body body: TrackPurchaseDto): Call<PurchaseApiResponse>

    @POST("verify")
    fun verifyPurchase(@Body body: VerifyPurchaseDto): Call<PurchaseApiResponse>
}

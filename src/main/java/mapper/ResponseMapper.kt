/*
 * Copies the four same-named fields from a history response into a new PurchaseApiResponse;
 * nothing else is read.
 */
package mapper

import com.pelrevia.purchases.data.remote.model.PurchaseApiResponse
import com.pelrevia.purchases.data.remote.model.PurchaseHistoryResponse

fun PurchaseHistoryResponse.toApiResponse() = PurchaseApiResponse(
    statusCode = statusCode,
    purchaseState = purchaseState,
    serverTimeMillis = serverTimeMillis,
    nextRequestMillis = nextRequestMillis,
)

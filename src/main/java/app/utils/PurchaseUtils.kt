/*
 * Returns a purchase's first product id; an empty product list throws IndexOutOfBoundsException.
 */
package app.utils

import com.android.billingclient.api.Purchase

fun Purchase.getProductId(): String = products[0]

// Stand-in for RevenueCat's PurchasesConfiguration (com.revenuecat.purchases:purchases).
package com.revenuecat.purchases

import android.content.Context

open class PurchasesConfiguration(builder: Builder) {
    val context: Context = builder.context
    val apiKey: String = builder.apiKey

    /**
     * Keeps only the context and API key.
     */
    open class Builder(val context: Context, val apiKey: String) {
        open fun build() = PurchasesConfiguration(this)
    }
}

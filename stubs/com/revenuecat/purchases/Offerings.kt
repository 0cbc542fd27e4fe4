// Stand-in for RevenueCat's Offerings, Offering, Package and CustomerInfo (com.revenuecat.purchases:purchases).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class Offering(
    val identifier: String,
    val serverDescription: String,
    val metadata: Map<String, Any>,
    val availablePackages: List<Package>,
)

class Package(val identifier: String, val product: StoreProduct, val offering: String)

/**
 * Only originalAppUserId; RevenueCat's CustomerInfo also carries entitlements.
 */
class CustomerInfo(val originalAppUserId: String)

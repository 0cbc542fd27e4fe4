/*
 * Turns Play Billing ProductDetails into formatted prices, per-day costs, period labels and trial
 * text. Billing periods such as "P1W" are read from the subscription offers' pricing phases.
 * parsePeriodDays converts them to days, and getPeriodText picks a string resource named after the
 * largest whole unit. The period type comes from skuMap when it has entries and otherwise from the
 * length of the base period. Prices are rounded through a US-locale formatter and then shown with
 * the device locale.
 */
package app.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.purchase.PurchaseManager
import app.purchase.PurchasePeriod
import com.melmetro.visionvpn.R
import com.android.billingclient.api.ProductDetails
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.StoreProduct
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PriceFormatter {

    /**
     * The "#.##" pattern drops trailing zeros and keeps at most two decimals, and the separator
     * follows the device locale.
     */
    private val priceFormat: DecimalFormat = (NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat).apply {
        applyPattern("#.##")
    }
    private val decimalParser: DecimalFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply {
        applyPattern("#.##")
    }

    /**
     * Sums the single-digit/unit pairs of a period like "P1W" into days, -1 if it can't be read
     */
    private fun parsePeriodDays(period: String): Int {
        if (TextUtils.isEmpty(period)) return -1
        val len = period.length
        if (len <= 1 || period[0] != 'P') return -1
        var i = 1
        var result = 0
        while (i + 1 < len) {
            // Each pass reads one digit and the unit after it: "P1W" gives 7 * 1 = 7, "P3M" gives
            // 30 * 3 = 90, and "P1Y" gives 365.
            result += periodDaysForUnit(period[i + 1]) * Character.getNumericValue(period[i])
            i += 2
        }
        return result
    }

    private fun periodDaysForUnit(c: Char): Int {
        return when (c) {
            'D' -> 1

            'W' -> 7

            'Y' -> 365

            // any other unit counts as a month
            else -> 30
        }
    }

    /**
     * Builds a resource key from the largest unit of at least one. "P3M" gives 90 days and 3
     * months, so the key is "purchases_monthly" and the string is formatted with 3. "P1W" gives
     * "purchases_weekly_single" with no argument. The simple and uppercase flags append their
     * suffixes in that order.
     */
    private fun getPeriodText(context: Context, period: String, simple: Boolean, uppercase: Boolean): String {

        val days = parsePeriodDays(period)
        val weeks = days / 7
        val months = days / 30
        val years = days / 365

        var isSingle: Boolean
        var interval: Int

        return with(StringBuilder("purchases_")) {
            if (years >= 1) {
                isSingle = years == 1
                append("yearly")
                interval = years
            } else if (months >= 1) {
                isSingle = months == 1
                append("monthly")
                interval = months
            } else if (weeks >= 1) {
                isSingle = weeks == 1
                append("weekly")
                interval = weeks
            } else {
                // An unreadable period gives -1 days, which lands here with isSingle false and
                // interval -1.
                isSingle = days == 1
                append("daily")
                interval = days
            }
            if (isSingle) {
                append("_single")
            }
            if (simple) {
                append("_simple")
            }
            if (uppercase) {
                append("_uppercase")
            }
            val key = toString()
            setLength(0)
            // getIdentifier returns 0 when no string resource has that key.
            context.resources.getIdentifier(key, "string", context.packageName).let {
                if (it != 0) {
                    when (isSingle) {
                        true -> context.getString(it)
                        false -> context.getString(it, interval)
                    }
                } else {
                    // Debuggable builds throw on a missing key; other builds show a toast and
                    // return the error string.
                    val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    if (isDebug) {
                        throw IllegalArgumentException("resource not found $key")
                    }
                    val showError = {
                        runCatching { Toast.makeText(context, R.string.purchases_period_error, Toast.LENGTH_SHORT).show() }
                    }
                    // Toasts need the main thread, so off it the toast is launched on
                    // Dispatchers.Main.immediate. runCatching swallows any failure in showing it.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        showError()
                    } else {
                        CoroutineScope(Dispatchers.Main.immediate).launch { showError() }
                    }
                    context.getString(R.string.purchases_state_error)
                }
            }
        }
    }

    fun getPeriodType(details: ProductDetails): PurchasePeriod {
        // skuMap is lateinit, so reading it before assignment throws. When filled, the first entry
        // whose value equals details.productId wins; no match gives INVALID.
        return if (skuMap.isNotEmpty()) {
            var result: PurchasePeriod? = null
            run loop@{
                skuMap.forEach {
                    if (it.value == details.productId) {
                        result = it.key
                        return@loop
                    }
                }
            }
            result ?: PurchasePeriod.INVALID
        } else {
            // Falls back to the base period's length: "P1M" (30 days) is SHORT, "P3M" (90) is MID,
            // "P1Y" (365) is LONG, and an empty or unreadable period (-1) is LIFETIME.
            parsePeriodDays(getBasePeriod(details)).run {
                when {
                    this >= 180 -> PurchasePeriod.LONG
                    this >= 60 -> PurchasePeriod.MID
                    this >= 1 -> PurchasePeriod.SHORT
                    else -> PurchasePeriod.LIFETIME
                }
            }
        }
    }

    fun getPricePerDay(details: ProductDetails): Double {
        // Returns micros per day: 9,990,000 micros over "P1M" gives 333,000.
        return getPriceMicros(details) / getPeriodDays(details).toDouble()
    }

    fun getFormattedPrice(details: ProductDetails): String {

        // 9,990,000 micros gives 9.99.
        val double = getPriceMicros(details) / 1_000_000.0

        // Formatting with at most two decimals rounds the amount, and parsing the dot-separated
        // text yields the rounded double.
        val parsed = decimalParser.format(double).toDouble()

        // Whole amounts are shown one cent lower: 10.0 becomes 9.99, while 9.99 stays as it is.
        val price = when (parsed == parsed.toInt().toDouble()) {
            true -> parsed - 0.01
            else -> parsed
        }
        // Produces the currency code, a space and the amount, e.g. "EUR 9.99".
        return getCurrencyCode(details) + " " + priceFormat.format(price)
    }

    /**
     * Fills the free-trial card under view with the TRIAL product's trial text; the card keeps its
     * text when the product is not available.
     */
    suspend fun bindPrices(purchases: PurchaseManager, view: View) {
        val details = purchases.getDetailsForPeriod(PurchasePeriod.TRIAL) ?: return
        view.findViewById<TextView>(R.id.trialTextView)?.text = getTrialText(details, view.context)
    }

    /**
     * @return e.g: 1 week free trial
     */
    fun getTrialText(details: ProductDetails, context: Context): String {
        return when {
            // Reads the first phase of the first offer; with no offers or phases the period is
            // empty and the no-trial text is used.
            getIntroPeriod(details).isNotEmpty() -> context.getString(R.string.purchases_text_trial, getPeriodText(context, getIntroPeriod(details), simple = false, uppercase = false))
            else -> context.getString(R.string.purchases_text_no_trial)
        }
    }

    /**
     * @return e.g: Daily purchase
     */
    fun getPeriodLabel(details: ProductDetails, context: Context, simple: Boolean = false, uppercase: Boolean = false, wrap: Boolean = true): String {
        return when (wrap) {
            // Puts the period text of the first offer's first phase into purchases_period_label.
            true -> context.getString(R.string.purchases_period_label, getPeriodText(context, getIntroPeriod(details), simple, uppercase))
            else -> getPeriodText(context, getIntroPeriod(details), simple, uppercase)
        }
    }

    fun getIntroPeriod(details: ProductDetails): String {
        // Returns an empty string when there are no offers or the first offer has no phases.
        val result: String? = details.subscriptionOfferDetails?.takeIf { it.size >= 1 }?.let { offers ->
            offers.first().pricingPhases.pricingPhaseList.let { if (it.isNotEmpty()) it.first().billingPeriod else null }
        }
        return result ?: ""
    }

    fun getPriceMicros(details: ProductDetails): Long {
        return getPricingPhase(details)?.priceAmountMicros ?: 0L
    }

    fun getCurrencyCode(details: ProductDetails): String {
        return getPricingPhase(details)?.priceCurrencyCode ?: ""
    }

    fun getPricingPhase(details: ProductDetails): ProductDetails.PricingPhase? {
        // Takes the last phase of the first offer, which in Play Billing is the recurring phase
        // after any intro phases. It returns null when any level is missing, and callers then fall
        // back to 0 micros or an empty code.
        return details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
    }

    fun getBasePeriod(details: ProductDetails): String {
        // The base period comes from the last phase of the last offer, while the intro lookup reads
        // the first phase and the price lookups the last phase of the first offer.
        val result: String? = details.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.let { offers ->
            offers.last().pricingPhases.pricingPhaseList.let { if (it.isNotEmpty()) it.last().billingPeriod else null }
        }
        return result ?: ""
    }

    /**
     * @return e.g: € 14.99 / year
     */
    fun getPriceAndPeriodText(details: ProductDetails, context: Context, simple: Boolean = false, uppercase: Boolean = false, includePrice: Boolean = true): String {
        return when (includePrice) {
            true -> getFormattedPrice(details) + " / " + getPeriodText(context, getBasePeriod(details), simple, uppercase)
            else -> getPeriodText(context, getBasePeriod(details), simple, uppercase)
        }
    }

    fun getTrialDays(details: ProductDetails): Int {
        // Returns -1 when the product has no intro period.
        return parsePeriodDays(getIntroPeriod(details))
    }

    fun getPeriodDays(details: ProductDetails): Int {
        // Returns -1 when the product has no base period.
        return parsePeriodDays(getBasePeriod(details))
    }

    /**
     * Maps each period to a product id, and getPeriodType searches it in reverse by value.
     */
    lateinit var skuMap: Map<PurchasePeriod, String>

    /**
     * The cast throws ClassCastException for any StoreProduct that is not a GoogleStoreProduct.
     */
    val StoreProduct.productDetails: ProductDetails
        get() = (this as GoogleStoreProduct).productDetails

    val StoreProduct.productId: String
        get() = (this as GoogleStoreProduct).productId
}

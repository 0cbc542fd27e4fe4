/*
 * Enumerates premium A/B tests, each carrying its remote-config key and default value, preference
 * key, user-property key and event names.
 */
package app.abtest

enum class PremiumAbTest(
    val remoteConfigKey: String,
    val remoteConfigDefaultValue: Int,
    val prefKey: String,
    val userPropertyKey: String,
    val eventKey: String,
    val enabledEvent: String,
    val disabledEvent: String
) {
    PremiumTesting(
        "premium_disabled",
        -1,
        "premium_disabled_ab_test_key",
        "abtest_premium_disabled",
        "abtest_premium_disabled_event_sent",
        "abtest_premium_disabled_active",
        "abtest_premium_disabled_inactive"
    ),
    ;

    companion object {
        /**
         * Caches values() once, because each values() call builds a new array; getValues hands
         * every caller this same array.
         */
        private val values: Array<PremiumAbTest> = values()
        fun getValues(): Array<PremiumAbTest> {
            return values
        }
    }
}

/*
 * Six plain constants without fields; their declaration order fixes their ordinal values.
 */
package app.purchase

/** The plan a product stands for, from the first word of its package identifier. */
enum class PurchasePeriod {
    SHORT,
    MID,
    LONG,
    TRIAL,
    LIFETIME,
    INVALID,
}

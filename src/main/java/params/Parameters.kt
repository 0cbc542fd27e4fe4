/*
 * Every parameter set reports its count and yields name/value pairs.
 */
package params

/**
 * Key/value pairs sent with an analytics event or user property change.
 */
interface Parameters : Iterable<Pair<String, Any?>> {
    val size: Int
}

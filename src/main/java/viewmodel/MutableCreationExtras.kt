package viewmodel

/**
 * An implementation of [CreationExtras] that allows you to construct an instance using a set of
 * inputs.
 *
 * The following example shows you how to create a new instance of [MutableCreationExtras]
 *  with a custom Key1,
 *
 * ```
 * val CUSTOM_KEY1 = object : CreationExtras.Key {}
 * val extras = MutableCreationExtras().apply {
 *     // put your custom key here
 *     set(CUSTOM_KEY1, "Hello")
 * }
 * ```
 *
 * @constructor Create a new instance of this class with the given inputs from
 * [CreationExtras]. The new instance is empty by default.
 * @param [initialExtras] - The optional [CreationExtras] containing key/value pairs to be added
 * to this instance.
 *
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {

    /**
     * Entries of initialExtras are copied once into this instance's own map, so later changes to
     * either instance are not seen by the other.
     */
    init {
        extras.putAll(initialExtras.extras)
    }

    /**
     * Get a value that was set in this [CreationExtras].
     *
     * @param [key] - [Key] identifying the data in this
     * [CreationExtras].
     * @return a value or `null` if a value wasn't set
     */
    override fun get(key: Key): Any? = extras[key]

    /**
     * Associates the specified value with the specified key in this [CreationExtras].
     *
     * If the map previously contained a mapping for the key, the old value is replaced.
     *
     * @param [key] - [Key] identifying a value in a [CreationExtras].
     * @param [value] - The new value that should be associated with this key
     */
    operator fun <T> set(key: Key, value: T) {
        // A null value is stored as an entry, but get returns null for it just as for a key never
        // set, so the two cannot be told apart through get.
        extras[key] = value
    }
}

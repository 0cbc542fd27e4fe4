package viewmodel

/**
 * A map of inputs passed through to a [ViewModelProvider.Factory] when creating a
 * [ViewModel].
 *
 * The [ViewModelProvider.Factory] can access inputs it needs to create a [ViewModel] via the
 * keys. Also see [MutableCreationExtras] which allows you to construct
 * this object with a custom set of inputs
 */
abstract class CreationExtras {
    /**
     * The map that contains all data passed to a [ViewModel] when calling
     * [ViewModelProvider.Factory.create].
     */
    val extras: MutableMap<Key, Any?> = mutableMapOf()

    /**
     * Key for a value passed to a [ViewModel] when calling
     * [ViewModelProvider.Factory.create].
     */
    interface Key

    /**
     * Get a value that was set in this [CreationExtras].
     *
     * @param [key] - [Key] identifying the data in this
     * [CreationExtras].
     * @return a value or `null` if a value wasn't set
     */
    abstract operator fun get(key: Key): Any?

    /**
     * An implementation of [CreationExtras] that doesn't contain any data.
     */
    object Empty : CreationExtras() {
        // Always returns null, whatever the inherited extras map holds, so a caller reading Empty
        // through get never sees a value; MutableCreationExtras with the default argument copies
        // Empty's map, which starts empty.
        override fun get(key: Key): Any? = null
    }
}

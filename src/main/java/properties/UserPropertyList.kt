/*
 * Holds the vararg pairs and iterates over them in the order given.
 */
package properties

class UserPropertyList(private vararg val properties: Pair<String, Any?>) : UserProperties {
    override val size get() = properties.size

    override fun iterator() = properties.iterator()
}

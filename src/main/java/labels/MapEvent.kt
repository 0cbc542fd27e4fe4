/*
 * Reports the name as the label and exposes the map's entries as pairs; each iterator() call
 * builds a new list of pairs.
 */
package labels

/**
 * An event given as a name and a map of parameters; a null map means no parameters.
 */
class MapEvent(private val name: String, private val params: Map<String, Any?>?) : Labeled {
    override fun getLabel() = name

    override val size get() = params?.size ?: 0

    override fun iterator() = (params ?: emptyMap()).map { it.toPair() }.iterator()
}

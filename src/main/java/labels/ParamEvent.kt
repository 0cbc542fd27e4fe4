/*
 * The name is the label, and the vararg pairs serve as parameters in the order given.
 */
package labels

/**
 * An event given as a name and pairs of parameters.
 */
class ParamEvent(private val name: String, private vararg val params: Pair<String, Any?>) : Labeled {
    override fun getLabel() = name

    override val size get() = params.size

    override fun iterator() = params.iterator()
}

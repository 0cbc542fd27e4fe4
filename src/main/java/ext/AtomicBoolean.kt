/*
 * Negated read of an AtomicBoolean: true exactly when it holds false.
 */
package ext

import java.util.concurrent.atomic.AtomicBoolean

val AtomicBoolean.isFalse: Boolean get() = !get()

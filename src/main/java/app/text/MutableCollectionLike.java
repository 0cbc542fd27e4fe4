package app.text;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMutableCollection;

/**
 * Joins Collection with KMutableCollection and declares no methods of its own.
 */
public interface MutableCollectionLike extends Collection, KMutableCollection {}

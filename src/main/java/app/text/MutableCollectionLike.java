package app.text;

import java.util.Collection;

import markers.MutableCollectionMarker;

/**
 * Joins Collection with MutableCollectionMarker and declares no methods of its own.
 */
public interface MutableCollectionLike extends Collection, MutableCollectionMarker {}

/*
 * Extends Element with one accessor, getLabel, for the element's label.
 */
package labels;

import elements.Element;

public interface Labeled extends Element {
  String getLabel();
}

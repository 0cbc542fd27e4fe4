/*
 * Gives most d3 value types one stored keyframe list, a getter for it, a static test and a
 * printable form. Each subclass adds only createAnimation, which reads the package-visible field
 * directly.
 */
package d3;

import com.airbnb.lottie.value.Keyframe;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for keyframe wrapper implementations.  See {@link AnimatableValue}
 */
abstract class BaseAnimatableValue implements AnimatableValue {
  /**
   * Package-visible and final; the list is kept by reference, so later changes made by the list's
   * owner show through here.
   */
  final List<Keyframe> keyframes;

  BaseAnimatableValue(List<Keyframe> values) {
    this.keyframes = values;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder();
    // An empty list prints as an empty string, with no "values=" prefix.
    if (!keyframes.isEmpty()) {
      sb.append("values=").append(Arrays.toString(keyframes.toArray()));
    }
    return sb.toString();
  }

  @Override
  public List<Keyframe> getKeyframes() {
    return keyframes;
  }

  @Override
  public boolean isStatic() {
    // True for an empty list, or for exactly one keyframe whose isStatic() is true.
    return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
  }
}

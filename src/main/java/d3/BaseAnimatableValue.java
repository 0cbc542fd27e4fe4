package d3;

import com.airbnb.lottie.value.Keyframe;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for keyframe wrapper implementations.  See {@link AnimatableValue}
 */
abstract class BaseAnimatableValue implements AnimatableValue {
  final List<Keyframe> a;

  BaseAnimatableValue(List<Keyframe> values) {
    this.a = values;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder();
    // An empty list prints as an empty string, with no "values=" prefix.
    if (!a.isEmpty()) {
      sb.append("values=").append(Arrays.toString(a.toArray()));
    }
    return sb.toString();
  }

  @Override
  public List<Keyframe> getKeyframes() {
    return a;
  }

  @Override
  public boolean isStatic() {
    // True for an empty list, or for exactly one keyframe whose isStatic() is true.
    return a.isEmpty() || (a.size() == 1 && a.get(0).isStatic());
  }
}

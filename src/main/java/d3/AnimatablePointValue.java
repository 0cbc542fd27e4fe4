/*
 * Builds a new PointKeyframeAnimation over the stored keyframes on each call, keeping the list as
 * it was passed, with no copy or check.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatablePointValue extends BaseAnimatableValue {

  public AnimatablePointValue(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a PointKeyframeAnimation from the keyframes, the same type AnimatablePathValue returns when isStatic() is true.
   */
  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new PointKeyframeAnimation((List) keyframes);
  }
}

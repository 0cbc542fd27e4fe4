/*
 * Stores integer keyframes and builds a new IntegerKeyframeAnimation from them on every call;
 * AnimatableTransform uses this type for opacity.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableIntegerValue extends BaseAnimatableValue {
  public AnimatableIntegerValue(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a IntegerKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from BaseAnimatableValue.
   */
  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new IntegerKeyframeAnimation((List) keyframes);
  }
}

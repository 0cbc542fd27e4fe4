/*
 * Each createAnimation call builds a new ColorKeyframeAnimation over the same keyframe list the
 * constructor received, and the raw List cast skips element type checks.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableColorValue extends BaseAnimatableValue {
  public AnimatableColorValue(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a ColorKeyframeAnimation from the keyframes; isStatic() and toString() are inherited from BaseAnimatableValue.
   */
  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new ColorKeyframeAnimation((List) keyframes);
  }
}

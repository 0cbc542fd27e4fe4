/*
 * Holds gradient keyframes from the constructor and wraps that same list in a new
 * GradientColorKeyframeAnimation each time createAnimation runs, through a raw List cast.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableGradientColorValue extends BaseAnimatableValue {

  public AnimatableGradientColorValue(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a GradientColorKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from BaseAnimatableValue.
   */
  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new GradientColorKeyframeAnimation((List) keyframes);
  }
}

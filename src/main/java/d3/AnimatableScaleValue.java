/*
 * Scale keyframes are kept as given and turned into a new ScaleKeyframeAnimation on every call;
 * AnimatableTransform holds one of these for its scale.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableScaleValue extends BaseAnimatableValue {
  public AnimatableScaleValue(List<Keyframe> keyframes) {
    super(keyframes);
  }

  /**
   * Produces a ScaleKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from BaseAnimatableValue.
   */
  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new ScaleKeyframeAnimation((List) keyframes);
  }
}

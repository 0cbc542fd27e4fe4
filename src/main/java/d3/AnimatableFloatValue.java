/*
 * Turns the stored keyframes into a new FloatKeyframeAnimation on each call;
 * AnimatableSplitDimensionPathValue uses two of these, one per axis.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import java.util.List;

public class AnimatableFloatValue extends BaseAnimatableValue  {

  /**
   * The list is a raw List, so element types are not checked at compile time.
   */
  public AnimatableFloatValue(List values) {
    super(values);
  }

  @Override
  public BaseKeyframeAnimation createAnimation() {
    return new FloatKeyframeAnimation((List) keyframes);
  }
}

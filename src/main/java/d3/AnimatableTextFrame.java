/*
 * Stores text keyframes and builds a new TextKeyframeAnimation from them on every call.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class AnimatableTextFrame extends BaseAnimatableValue {

  public AnimatableTextFrame(List<Keyframe> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers get a TextKeyframeAnimation without a cast.
   */
  @Override
  public TextKeyframeAnimation createAnimation() {
    return new TextKeyframeAnimation((List) keyframes);
  }
}

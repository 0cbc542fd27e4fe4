/*
 * Keeps its own keyframe list rather than extending BaseAnimatableValue, and picks the animation
 * by the first keyframe. A static first keyframe gives a PointKeyframeAnimation, and any other
 * gives a PathKeyframeAnimation. AnimatableTransform uses this type for the anchor point.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatablePathValue implements AnimatableValue {
  private final List<Keyframe> keyframes;

  public AnimatablePathValue(List<Keyframe> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public BaseKeyframeAnimation createAnimation() {
    // Reads the first keyframe, so an empty list throws IndexOutOfBoundsException here.
    if (keyframes.get(0).isStatic()) {
      // Only the first keyframe is tested, so a static first keyframe selects the point animation
      // even when more keyframes follow.
      return new PointKeyframeAnimation((List) keyframes);
    } else {
      return new PathKeyframeAnimation((List) keyframes);
    }
  }

  @Override public List<Keyframe> getKeyframes() {
    return keyframes;
  }


  /**
   * Unlike BaseAnimatableValue.isStatic(), an empty list yields false here.
   */
  @Override public boolean isStatic() {
    return keyframes.size() == 1 && keyframes.get(0).isStatic();
  }
}

/*
 * Describes a position as two independent float values, one for x and one for y, instead of one
 * list of points. createAnimation combines a new animation from each into a
 * SplitDimensionPathKeyframeAnimation, and isStatic depends on both parts.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableSplitDimensionPathValue implements AnimatableValue {
  private final AnimatableFloatValue xDimension;
  private final AnimatableFloatValue yDimension;

  public AnimatableSplitDimensionPathValue(AnimatableFloatValue xDimension, AnimatableFloatValue yDimension) {
    this.xDimension = xDimension;
    this.yDimension = yDimension;
  }

  @Override public BaseKeyframeAnimation createAnimation() {
    // Each call creates two new float animations, so separate callers never share them.
    return new SplitDimensionPathKeyframeAnimation(xDimension.createAnimation(), yDimension.createAnimation());
  }

  /**
   * There is no single keyframe list here, because each dimension holds its own.
   */
  @Override public List<Keyframe> getKeyframes() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * True only when both dimensions report true.
   */
  @Override public boolean isStatic() {
    return xDimension.isStatic() && yDimension.isStatic();
  }
}

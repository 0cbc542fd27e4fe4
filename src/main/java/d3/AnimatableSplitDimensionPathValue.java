package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableSplitDimensionPathValue implements AnimatableValue {
  private final AnimatableFloatValue a;
  private final AnimatableFloatValue b;

  public AnimatableSplitDimensionPathValue(AnimatableFloatValue xDimension, AnimatableFloatValue yDimension) {
    this.a = xDimension;
    this.b = yDimension;
  }

  @Override public BaseKeyframeAnimation createAnimation() {
    return new SplitDimensionPathKeyframeAnimation(a.createAnimation(), b.createAnimation());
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
    return a.isStatic() && b.isStatic();
  }
}

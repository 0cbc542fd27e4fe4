package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatablePathValue implements AnimatableValue {
  private final List<Keyframe> a;

  public AnimatablePathValue(List<Keyframe> keyframes) {
    this.a = keyframes;
  }

  @Override public BaseKeyframeAnimation createAnimation() {
    // Reads the first keyframe, so an empty list throws IndexOutOfBoundsException here.
    if (a.get(0).isStatic()) {
      return new PointKeyframeAnimation((List) a);
    } else {
      return new PathKeyframeAnimation((List) a);
    }
  }

  @Override public List<Keyframe> getKeyframes() {
    return a;
  }


  /**
   * Unlike BaseAnimatableValue.isStatic(), an empty list yields false here.
   */
  @Override public boolean isStatic() {
    return a.size() == 1 && a.get(0).isStatic();
  }
}

/*
 * Implementations differ on empty lists and on getKeyframes: BaseAnimatableValue subclasses return
 * their list, while AnimatableSplitDimensionPathValue throws.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

/**
 * Holds a list of keyframes and creates the keyframe animation for them.
 */
public interface AnimatableValue {
  List<Keyframe> getKeyframes();
  boolean isStatic();
  /**
   * Every implementation shown here returns a new object on each call.
   */
  BaseKeyframeAnimation createAnimation();
}

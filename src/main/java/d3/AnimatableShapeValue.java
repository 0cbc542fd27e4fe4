/*
 * Holds shape keyframes and returns a new ShapeKeyframeAnimation over the same list every time.
 */
package d3;

import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class AnimatableShapeValue extends BaseAnimatableValue {
  public AnimatableShapeValue(List<Keyframe> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers use the result as ShapeKeyframeAnimation without a cast.
   */
  @Override
  public ShapeKeyframeAnimation createAnimation() {
    return new ShapeKeyframeAnimation((List) keyframes);
  }
}

package d3;

import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class h_2 extends n_2 {
  public h_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers use the result as ShapeKeyframeAnimation without a cast.
   */
  @Override
  public ShapeKeyframeAnimation a() {
    return new ShapeKeyframeAnimation((List) a);
  }
}

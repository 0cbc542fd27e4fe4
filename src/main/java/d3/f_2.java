package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class f_2 extends n_2 {

  public f_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a PointKeyframeAnimation from the keyframes, the same type e_2 returns when isStatic() is true.
   */
  @Override
  public BaseKeyframeAnimation a() {
    return new PointKeyframeAnimation((List) a);
  }
}

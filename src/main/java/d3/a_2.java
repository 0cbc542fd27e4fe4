package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class a_2 extends n_2 {
  public a_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a ColorKeyframeAnimation from the keyframes; c() and toString() are inherited from n_2.
   */
  @Override
  public BaseKeyframeAnimation a() {
    return new ColorKeyframeAnimation((List) a);
  }
}

package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class c_2 extends n_2 {

  public c_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a GradientColorKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from n_2.
   */
  @Override
  public BaseKeyframeAnimation a() {
    return new GradientColorKeyframeAnimation((List) a);
  }
}

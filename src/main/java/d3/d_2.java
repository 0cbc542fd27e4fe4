package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class d_2 extends n_2 {
  public d_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * Produces a IntegerKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from n_2.
   */
  @Override
  public BaseKeyframeAnimation a() {
    return new IntegerKeyframeAnimation((List) a);
  }
}

package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class g_2 extends n_2 {
  public g_2(List<Keyframe> keyframes) {
    super(keyframes);
  }

  /**
   * Produces a ScaleKeyframeAnimation from the keyframes; the rest of the behaviour is inherited from n_2.
   */
  @Override
  public BaseKeyframeAnimation a() {
    return new ScaleKeyframeAnimation((List) a);
  }
}

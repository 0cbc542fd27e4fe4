package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import java.util.List;

public class b_2 extends n_2  {

  /**
   * The list is a raw List, so element types are not checked at compile time.
   */
  public b_2(List values) {
    super(values);
  }

  @Override
  public BaseKeyframeAnimation a() {
    return new FloatKeyframeAnimation((List) a);
  }
}

package d3;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class j_2 extends n_2 {

  public j_2(List<Keyframe> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers get a TextKeyframeAnimation without a cast.
   */
  @Override
  public TextKeyframeAnimation a() {
    return new TextKeyframeAnimation((List) a);
  }
}

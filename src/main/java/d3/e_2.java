package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class e_2 implements m_2 {
  private final List<Keyframe> a;

  public e_2(List<Keyframe> keyframes) {
    this.a = keyframes;
  }

  @Override public BaseKeyframeAnimation a() {
    // Reads the first keyframe, so an empty list throws IndexOutOfBoundsException here.
    if (a.get(0).isStatic()) {
      return new PointKeyframeAnimation((List) a);
    } else {
      return new PathKeyframeAnimation((List) a);
    }
  }

  @Override public List<Keyframe> b() {
    return a;
  }


  /**
   * Unlike n_2.c(), an empty list yields false here.
   */
  @Override public boolean c() {
    return a.size() == 1 && a.get(0).isStatic();
  }
}

package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class i_2 implements m_2 {
  private final b_2 a;
  private final b_2 b;

  public i_2(b_2 xDimension, b_2 yDimension) {
    this.a = xDimension;
    this.b = yDimension;
  }

  @Override public BaseKeyframeAnimation a() {
    return new SplitDimensionPathKeyframeAnimation(a.a(), b.a());
  }

  /**
   * There is no single keyframe list here, because each dimension holds its own.
   */
  @Override public List<Keyframe> b() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * True only when both dimensions report true.
   */
  @Override public boolean c() {
    return a.c() && b.c();
  }
}

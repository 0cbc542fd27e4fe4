package d3;

import java.util.List;

public class i_2 implements m_2 {
  private final b_2 a;
  private final b_2 b;

  public i_2(b_2 xDimension, b_2 yDimension) {
    this.a = xDimension;
    this.b = yDimension;
  }

  @Override public a3.a_2 a() {
    return new a3.n_2(a.a(), b.a());
  }

  /**
   * There is no single keyframe list here, because each dimension holds its own.
   */
  @Override public List<k3.a_2 > b() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * True only when both dimensions report true.
   */
  @Override public boolean c() {
    return a.c() && b.c();
  }
}

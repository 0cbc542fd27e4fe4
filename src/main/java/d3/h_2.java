package d3;

import java.util.List;

public class h_2 extends n_2 {
  public h_2(List<k3.a_2> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers use the result as a3.m_2 without a cast.
   */
  @Override
  public a3.m_2 a() {
    return new a3.m_2(a);
  }
}

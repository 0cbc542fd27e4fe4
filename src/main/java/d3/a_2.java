package d3;

import java.util.List;

public class a_2 extends n_2 {
  public a_2(List<k3.a_2 > values) {
    super(values);
  }

  /**
   * Produces an a3.b_2 from the keyframes; c() and toString() are inherited from n_2.
   */
  @Override
  public a3.a_2 a() {
    return new a3.b_2(a);
  }
}

package d3;

import java.util.List;

public class d_2 extends n_2 {
  public d_2(List<k3.a_2> values) {
    super(values);
  }

  /**
   * Produces an a3.f_2 from the keyframes; the rest of the behaviour is inherited from n_2.
   */
  @Override
  public a3.a_2 a() {
    return new a3.f_2(a);
  }
}

package d3;

import java.util.List;

public class g_2 extends n_2 {
  public g_2(List<k3.a_2> keyframes) {
    super(keyframes);
  }

  /**
   * Produces an a3.l_2 from the keyframes; the rest of the behaviour is inherited from n_2.
   */
  @Override
  public a3.a_2 a() {
    return new a3.l_2(a);
  }
}

package d3;

import java.util.List;

public class f_2 extends n_2 {

  public f_2(List<k3.a_2 > values) {
    super(values);
  }

  /**
   * Produces an a3.k_2 from the keyframes, the same type e_2 returns when h() is true.
   */
  @Override
  public a3.a_2 a() {
    return new a3.k_2(a);
  }
}

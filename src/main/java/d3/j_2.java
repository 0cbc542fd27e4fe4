package d3;

import a3.o_2;

import java.util.List;

public class j_2 extends n_2 {

  public j_2(List<k3.a_2> values) {
    super(values);
  }

  /**
   * The covariant return type lets callers get an o_2 without a cast.
   */
  @Override
  public o_2 a() {
    return new o_2(a);
  }
}

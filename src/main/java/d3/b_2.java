package d3;

import java.util.List;

public class b_2 extends n_2  {

  /**
   * The list is a raw List, so element types are not checked at compile time.
   */
  public b_2(List values) {
    super(values);
  }

  @Override
  public a3.a_2 a() {
    return new a3.d_2(a);
  }
}

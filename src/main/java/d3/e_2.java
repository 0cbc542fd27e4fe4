package d3;

import java.util.List;

public class e_2 implements m_2 {
  private final List<k3.a_2 > a;

  public e_2(List<k3.a_2 > keyframes) {
    this.a = keyframes;
  }

  @Override public a3.a_2 a() {
    // Reads the first keyframe, so an empty list throws IndexOutOfBoundsException here.
    if (a.get(0).h()) {
      return new a3.k_2(a);
    } else {
      return new a3.j_2(a);
    }
  }

  @Override public List<k3.a_2 > b() {
    return a;
  }


  /**
   * Unlike n_2.c(), an empty list yields false here.
   */
  @Override public boolean c() {
    return a.size() == 1 && a.get(0).h();
  }
}

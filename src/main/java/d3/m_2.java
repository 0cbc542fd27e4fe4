package d3;

import java.util.List;

/**
 * Holds a list of keyframes and creates the keyframe animation for them.
 */
public interface m_2 {
  List<k3.a_2 > b();
  boolean c();
  /**
   * Every implementation shown here returns a new object on each call.
   */
  a3.a_2 a();
}

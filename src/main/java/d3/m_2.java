package d3;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

/**
 * Holds a list of keyframes and creates the keyframe animation for them.
 */
public interface m_2 {
  List<Keyframe> b();
  boolean c();
  /**
   * Every implementation shown here returns a new object on each call.
   */
  BaseKeyframeAnimation a();
}

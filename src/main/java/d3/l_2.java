package d3;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class l_2 implements ContentModel {
  private final e_2 a;
  private final m_2 b;
  private final g_2 c;
  private final b_2 d;
  private final d_2 e;
  private final b_2 h;
  private final b_2 i;
  private final b_2 f;
  private final b_2 g;

  /**
   * Every part is null, so each getter returns null until the other constructor is used.
   */
  public l_2() {
    this(null, null, null, null, null, null, null, null, null);
  }

  /**
   * Arguments are not stored in field order: skew goes to h, skewAngle to i, and startOpacity to
   * f. Read them only through k(), d() and i().
   */
  public l_2(e_2 anchor, m_2 position, g_2 scale, b_2 rotation,
    d_2 opacity, b_2 skew, b_2 skewAngle, b_2 startOpacity,
    b_2 endOpacity) {
    this.a = anchor;
    this.b = position;
    this.c = scale;
    this.d = rotation;
    this.e = opacity;
    this.h = skew;
    this.i = skewAngle;
    this.f = startOpacity;
    this.g = endOpacity;
  }

  /**
   * Always returns null; this type builds no content.
   */
  @Override public Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
    return null;
  }

  public e_2 c() {
    return a;
  }

  public b_2 d() {
    return i;
  }

  public d_2 e() {
    return e;
  }

  public m_2 f() {
    return b;
  }

  public b_2 g() {
    return d;
  }

  public g_2 h() {
    return c;
  }

  public b_2 i() {
    return f;
  }

  public b_2 j() {
    return g;
  }

  public b_2 k() {
    return h;
  }
}

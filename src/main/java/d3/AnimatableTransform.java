package d3;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class AnimatableTransform implements ContentModel {
  private final AnimatablePathValue a;
  private final AnimatableValue b;
  private final AnimatableScaleValue c;
  private final AnimatableFloatValue d;
  private final AnimatableIntegerValue e;
  private final AnimatableFloatValue h;
  private final AnimatableFloatValue i;
  private final AnimatableFloatValue f;
  private final AnimatableFloatValue g;

  /**
   * Every part is null, so each getter returns null until the other constructor is used.
   */
  public AnimatableTransform() {
    this(null, null, null, null, null, null, null, null, null);
  }

  /**
   * Arguments are not stored in field order: skew goes to h, skewAngle to i, and startOpacity to
   * f. Read them only through getSkew(), getSkewAngle() and getStartOpacity().
   */
  public AnimatableTransform(AnimatablePathValue anchor, AnimatableValue position, AnimatableScaleValue scale, AnimatableFloatValue rotation,
    AnimatableIntegerValue opacity, AnimatableFloatValue skew, AnimatableFloatValue skewAngle, AnimatableFloatValue startOpacity,
    AnimatableFloatValue endOpacity) {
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

  public AnimatablePathValue getAnchorPoint() {
    return a;
  }

  public AnimatableFloatValue getSkewAngle() {
    return i;
  }

  public AnimatableIntegerValue getOpacity() {
    return e;
  }

  public AnimatableValue getPosition() {
    return b;
  }

  public AnimatableFloatValue getRotation() {
    return d;
  }

  public AnimatableScaleValue getScale() {
    return c;
  }

  public AnimatableFloatValue getStartOpacity() {
    return f;
  }

  public AnimatableFloatValue getEndOpacity() {
    return g;
  }

  public AnimatableFloatValue getSkew() {
    return h;
  }
}

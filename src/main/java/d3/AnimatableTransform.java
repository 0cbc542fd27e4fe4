/*
 * Groups the animatable parts of a transform: anchor point, position, scale, rotation, opacity,
 * skew, skew angle, and start and end opacity. It only stores and returns these parts and builds
 * no content itself. Readers take each part through its getter and may get null, because neither
 * constructor checks its arguments and the no-argument constructor leaves every part null.
 */
package d3;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class AnimatableTransform implements ContentModel {
  private final AnimatablePathValue anchorPoint;
  /**
   * Typed as the interface, so any AnimatableValue fits here, for example an AnimatablePathValue
   * or an AnimatableSplitDimensionPathValue.
   */
  private final AnimatableValue position;
  private final AnimatableScaleValue scale;
  private final AnimatableFloatValue rotation;
  /**
   * Opacity is an integer value, while startOpacity and endOpacity are float values.
   */
  private final AnimatableIntegerValue opacity;
  private final AnimatableFloatValue skew;
  private final AnimatableFloatValue skewAngle;
  private final AnimatableFloatValue startOpacity;
  private final AnimatableFloatValue endOpacity;

  /**
   * Every part is null, so each getter returns null until the other constructor is used.
   */
  public AnimatableTransform() {
    this(null, null, null, null, null, null, null, null, null);
  }

  public AnimatableTransform(AnimatablePathValue anchor, AnimatableValue position, AnimatableScaleValue scale, AnimatableFloatValue rotation,
    AnimatableIntegerValue opacity, AnimatableFloatValue skew, AnimatableFloatValue skewAngle, AnimatableFloatValue startOpacity,
    AnimatableFloatValue endOpacity) {
    // The parameter anchor is stored as anchorPoint; the other fields keep their parameter names.
    this.anchorPoint = anchor;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.skew = skew;
    this.skewAngle = skewAngle;
    this.startOpacity = startOpacity;
    this.endOpacity = endOpacity;
  }

  /**
   * Always returns null; this type builds no content.
   */
  @Override public Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
    return null;
  }

  public AnimatablePathValue getAnchorPoint() {
    return anchorPoint;
  }

  public AnimatableFloatValue getSkewAngle() {
    return skewAngle;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  public AnimatableValue getPosition() {
    return position;
  }

  public AnimatableFloatValue getRotation() {
    return rotation;
  }

  public AnimatableScaleValue getScale() {
    return scale;
  }

  public AnimatableFloatValue getStartOpacity() {
    return startOpacity;
  }

  public AnimatableFloatValue getEndOpacity() {
    return endOpacity;
  }

  public AnimatableFloatValue getSkew() {
    return skew;
  }
}

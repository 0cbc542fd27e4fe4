/*
 * Holds one int constant, styleResId, and declares nothing else.
 */
package res;

public abstract class StyleIds {
  public static final int styleResId = 2131951957;
}

/*
 * Holds one int constant, colorResId, and declares nothing else.
 */
package res;

public abstract class ColorIds {
  public static final int colorResId = 2131492994;
}

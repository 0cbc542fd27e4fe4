/*
 * Holds one int constant, dimenResId, and declares nothing else.
 */
package res;

public abstract class DimenIds {
  public static final int dimenResId = 2131296869;
}

/*
 * Holds int arrays of attribute identifiers, plus int constants that give positions in those
 * arrays. Every array lists its entries in ascending numeric order, and each constant's value
 * equals its suffix. Inserting or removing an entry therefore shifts the position that every later
 * constant must point to. Some arrays have no position constants, and several arrays repeat one
 * another's entries.
 */
package res;

// Each <array>_<n> field is the index of an entry in the attribute array of that name
public abstract class StyleableAttrs {
  /**
   * imageAttrs_0 to imageAttrs_4 cover all five imageAttrs entries, though their declarations are
   * spread out of order through this class.
   */
  public static final int imageAttrs_2 = 2;
  
  public static final int tabAttrs_3 = 3;
  
  public static final int imageAttrs_3 = 3;
  
  public static final int imageAttrs_4 = 4;
  
  /**
   * chipAttrs has seven entries, but its constants start at 1, so position 0 has no name.
   */
  public static final int chipAttrs_1 = 1;
  
  public static final int cardAttrs_0 = 0;
  
  public static final int chipAttrs_2 = 2;
  
  public static final int cardAttrs_1 = 1;
  
  public static final int chipAttrs_3 = 3;
  
  public static final int cardAttrs_2 = 2;
  
  public static final int chipAttrs_4 = 4;
  
  public static final int cardAttrs_3 = 3;
  
  public static final int chipAttrs_5 = 5;
  
  public static final int chipAttrs_6 = 6;
  
  /**
   * The themeAttrs_ constants run from 0 to 35 without gaps.
   */
  public static final int themeAttrs_0 = 0;
  
  public static final int themeAttrs_1 = 1;
  
  public static final int shapeAttrs_0 = 0;
  
  public static final int themeAttrs_2 = 2;
  
  public static final int shapeAttrs_1 = 1;
  
  public static final int themeAttrs_3 = 3;
  
  public static final int shapeAttrs_2 = 2;
  
  public static final int themeAttrs_4 = 4;
  
  public static final int shapeAttrs_3 = 3;
  
  public static final int themeAttrs_5 = 5;
  
  public static final int shapeAttrs_4 = 4;
  
  public static final int themeAttrs_6 = 6;
  
  public static final int shapeAttrs_5 = 5;
  
  public static final int themeAttrs_7 = 7;
  
  public static final int shapeAttrs_6 = 6;
  
  public static final int themeAttrs_8 = 8;
  
  public static final int shapeAttrs_7 = 7;
  
  public static final int themeAttrs_9 = 9;
  
  public static final int shapeAttrs_8 = 8;
  
  public static final int themeAttrs_10 = 10;
  
  public static final int shapeAttrs_9 = 9;
  
  public static final int themeAttrs_11 = 11;
  
  public static final int themeAttrs_12 = 12;
  
  public static final int shapeOverlayAttrs_0 = 0;
  
  public static final int themeAttrs_13 = 13;
  
  public static final int shapeOverlayAttrs_1 = 1;
  
  public static final int themeAttrs_14 = 14;
  
  public static final int shapeOverlayAttrs_2 = 2;
  
  public static final int themeAttrs_15 = 15;
  
  public static final int shapeOverlayAttrs_3 = 3;
  
  public static final int themeAttrs_16 = 16;
  
  public static final int shapeOverlayAttrs_4 = 4;
  
  public static final int themeAttrs_17 = 17;
  
  public static final int shapeOverlayAttrs_5 = 5;
  
  public static final int themeAttrs_18 = 18;
  
  public static final int shapeOverlayAttrs_6 = 6;
  
  public static final int dimenAttrs_0 = 0;
  
  public static final int themeAttrs_19 = 19;
  
  public static final int shapeOverlayAttrs_7 = 7;
  
  public static final int dimenAttrs_1 = 1;
  
  public static final int themeAttrs_20 = 20;
  
  public static final int shapeOverlayAttrs_8 = 8;
  
  public static final int dimenAttrs_2 = 2;
  
  public static final int themeAttrs_21 = 21;
  
  public static final int shapeOverlayAttrs_9 = 9;
  
  public static final int dimenAttrs_3 = 3;
  
  public static final int themeAttrs_22 = 22;
  
  public static final int dimenAttrs_4 = 4;
  
  public static final int themeAttrs_23 = 23;
  
  public static final int dimenAttrs_5 = 5;
  
  public static final int themeAttrs_24 = 24;
  
  public static final int themeAttrs_25 = 25;
  
  public static final int textAttrs_0 = 0;
  
  public static final int themeAttrs_26 = 26;
  
  public static final int textAttrs_1 = 1;
  
  public static final int themeAttrs_27 = 27;
  
  public static final int textAttrs_2 = 2;
  
  public static final int themeAttrs_28 = 28;
  
  public static final int textAttrs_3 = 3;
  
  public static final int themeAttrs_29 = 29;
  
  public static final int textAttrs_4 = 4;
  
  public static final int themeAttrs_30 = 30;
  
  public static final int textAttrs_5 = 5;
  
  public static final int themeAttrs_31 = 31;
  
  public static final int textAttrs_6 = 6;
  
  public static final int themeAttrs_32 = 32;
  
  public static final int textAttrs_7 = 7;
  
  public static final int themeAttrs_33 = 33;
  
  public static final int textAttrs_8 = 8;
  
  public static final int themeAttrs_34 = 34;
  
  public static final int textAttrs_9 = 9;
  
  public static final int themeAttrs_35 = 35;
  
  public static final int textAttrs_10 = 10;
  
  public static final int textAttrs_11 = 11;
  
  public static final int viewAttrs_0 = 0;
  
  /**
   * Only positions 1 and 2 of the three-entry sliderAttrs are named.
   */
  public static final int sliderAttrs_1 = 1;
  
  public static final int sliderAttrs_2 = 2;
  
  public static final int imageAttrs_0 = 0;
  
  public static final int imageAttrs_1 = 1;
  
  /**
   * Only positions 2 and 3 of the four-entry tabAttrs are named.
   */
  public static final int tabAttrs_2 = 2;
  
  /**
   * Seventeen entries, and no position constant in this class refers to them.
   */
  public static final int[] buttonAttrs = new int[] { 
      2130903222, 2130903435, 2130903467, 2130903472, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009, 
      2130904010, 2130904011, 2130904012, 2130904013, 2130904063, 2130904182, 2130904183 };
  
  /**
   * Four entries, named by cardAttrs_0 to cardAttrs_3. The same four values open imageAttrs, so
   * cardAttrs_2 and imageAttrs_2 pick the same identifier.
   */
  public static final int[] cardAttrs = new int[] { 16842930, 16843256, 2130903494, 2130903495 };
  
  /**
   * Seven entries, and chipAttrs_6 picks the last one, 2130904363.
   */
  public static final int[] chipAttrs = new int[] { 16842994, 16843062, 2130903086, 2130903878, 2130904062, 2130904091, 2130904363 };
  
  /**
   * Two entries with no position constants.
   */
  public static final int[] colorAttrs = new int[] { 16843534, 2130904066 };
  
  /**
   * Six entries matching shapeAttrs positions 0 to 2 and 5 to 7. For example, dimenAttrs_3 and
   * shapeAttrs_5 pick the same identifier at different indexes.
   */
  public static final int[] dimenAttrs = new int[] { 16843247, 16843248, 16843249, 2130903439, 2130904178, 2130904179 };
  
  /**
   * Five entries: the four of cardAttrs followed by the single entry of viewAttrs.
   */
  public static final int[] imageAttrs = new int[] { 16842930, 16843256, 2130903494, 2130903495, 2130904369 };
  
  /**
   * Four entries identical to pathAttrs, and neither array has position constants.
   */
  public static final int[] lineAttrs = new int[] { 16842994, 16843049, 16843050, 2130903092 };
  
  public static final int[] pathAttrs = new int[] { 16842994, 16843049, 16843050, 2130903092 };
  
  /**
   * Ten entries identical in content and order to shapeOverlayAttrs, so shapeAttrs_n and
   * shapeOverlayAttrs_n always pick the same identifier.
   */
  public static final int[] shapeAttrs = new int[] { 
      16843247, 16843248, 16843249, 16843627, 16843628, 2130903439, 2130904178, 2130904179, 2130904186, 2130904187 };
  
  public static final int[] shapeOverlayAttrs = new int[] { 
      16843247, 16843248, 16843249, 16843627, 16843628, 2130903439, 2130904178, 2130904179, 2130904186, 2130904187 };
  
  /**
   * Three entries, and sliderAttrs_2 picks the last of them.
   */
  public static final int[] sliderAttrs = new int[] { 16843239, 2130903650, 2130903960 };
  
  public static final int[] tabAttrs = new int[] { 16843039, 16843040, 2130903867, 2130903871 };
  
  /**
   * Twelve entries, the first six running consecutively from 16843250 to 16843255, and textAttrs_0
   * to textAttrs_11 name them all.
   */
  public static final int[] textAttrs = new int[] { 
      16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903432, 2130903433, 2130903434, 2130903438, 
      2130903944, 2130904003 };
  
  /**
   * Thirty-six entries laid out in rows of ten, ten, ten and six. Shifting any one of them changes
   * the target of every later themeAttrs_ constant.
   */
  public static final int[] themeAttrs = new int[] { 
      16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 
      16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903091, 2130903093, 2130903425, 2130903428, 
      2130903479, 2130903481, 2130903592, 2130903623, 2130903628, 2130903656, 2130903686, 2130903697, 2130903959, 2130903986, 
      2130904065, 2130904083, 2130904103, 2130904177, 2130904312, 2130904389 };
  
  /**
   * One entry, named by viewAttrs_0 and equal to the last entry of imageAttrs.
   */
  public static final int[] viewAttrs = new int[] { 2130904369 };
}

/*
 * Shared Insets constants for layout padding. Multi-number names list top, left, bottom, right, so
 * insets0_5_0_5 pads 5 pixels on the left and right only. Insets fields are public and writable,
 * so a change to one of these shared objects is seen by every layout using it.
 */
package anl.gui.misc;

import java.awt.Insets;

public class StaticInsets {
  /**
   * Single-number names pad all four sides equally, so insets15 is 15 pixels on each side.
   */
  public static final Insets insets0 = new Insets(0, 0, 0, 0);
  public static final Insets insets5 = new Insets(5, 5, 5, 5);
  public static final Insets insets15 = new Insets(15, 15, 15, 15);
  public static final Insets insets3_0_0_0 = new Insets(3, 0, 0, 0);
  public static final Insets insets0_3_0_0 = new Insets(0, 3, 0, 0);
  public static final Insets insets0_0_3_0 = new Insets(0, 0, 3, 0);
  public static final Insets insets0_0_0_3 = new Insets(0, 0, 0, 3);
  public static final Insets insets3_3_0_0 = new Insets(3, 3, 0, 0);
  public static final Insets insets5_0_0_0 = new Insets(5, 0, 0, 0);
  public static final Insets insets0_5_0_0 = new Insets(0, 5, 0, 0);
  public static final Insets insets0_0_5_0 = new Insets(0, 0, 5, 0);
  public static final Insets insets0_0_0_5 = new Insets(0, 0, 0, 5);
  public static final Insets insets5_5_0_0 = new Insets(5, 5, 0, 0);
  public static final Insets insets0_0_5_5 = new Insets(0, 0, 5, 5);
  public static final Insets insets0_5_0_5 = new Insets(0, 5, 0, 5);
  public static final Insets insets5_0_5_0 = new Insets(5, 0, 5, 0);
  public static final Insets insets10_0_10_0 = new Insets(10, 0, 10, 0);
  public static final Insets insets0_10_0_10 = new Insets(0, 10, 0, 10);
  public static final Insets insets0_10_0_0 = new Insets(0, 10, 0, 0);
  public static final Insets insets0_0_10_0 = new Insets(0, 0, 10, 0);
  public static final Insets insets0_0_0_10 = new Insets(0, 0, 0, 10);

}

/*
 * Shared border constants for the GUI, so components reuse one instance instead of building their
 * own. Empty borders add padding in pixels, named by their size or by the single side they pad;
 * the etched, line and bevel borders draw visible edges.
 */
package anl.gui.misc;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

public class StaticBorder {
  /**
   * EmptyBorder arguments are top, left, bottom, right, so emptyBorderLeft3 is (0, 3, 0, 0) and
   * emptyBorderRight20 is (0, 0, 0, 20).
   */
  public static final Border emptyBorder0 = new EmptyBorder(0, 0, 0, 0);
  public static final Border emptyBorder3 = new EmptyBorder(3, 3, 3, 3);
  public static final Border emptyBorder5 = new EmptyBorder(5, 5, 5, 5);
  public static final Border emptyBorder10 = new EmptyBorder(10, 10, 10, 10);
  public static final Border emptyBorder15 = new EmptyBorder(15, 15, 15, 15);
  public static final Border emptyBorder20 = new EmptyBorder(20, 20, 20, 20);
  public static final Border emptyBorder30 = new EmptyBorder(30, 30, 30, 30);
  public static final Border emptyBorderTop3 = new EmptyBorder(3, 0, 0, 0);
  public static final Border emptyBorderTop5 = new EmptyBorder(5, 0, 0, 0);
  public static final Border emptyBorderLeft3 = new EmptyBorder(0, 3, 0, 0);
  public static final Border emptyBorderLeft5 = new EmptyBorder(0, 5, 0, 0);
  public static final Border emptyBorderLeft10 = new EmptyBorder(0, 10, 0, 0);
  public static final Border emptyBorderBottom3 = new EmptyBorder(0, 0, 3, 0);
  public static final Border emptyBorderBottom5 = new EmptyBorder(0, 0, 5, 0);
  public static final Border emptyBorderRight3 = new EmptyBorder(0, 0, 0, 3);
  public static final Border emptyBorderRight5 = new EmptyBorder(0, 0, 0, 5);
  public static final Border emptyBorderRight10 = new EmptyBorder(0, 0, 0, 10);
  public static final Border emptyBorderRight20 = new EmptyBorder(0, 0, 0, 20);
  /**
   * Made through BorderFactory, while the compound borders below each construct their own
   * EtchedBorder.
   */
  public static final Border etchedBorder = BorderFactory.createEtchedBorder();
  /**
   * The etched line is the outside border and the padding the inside one, so etchedBorder5 puts 5
   * pixels between the line and the contents.
   */
  public static final Border etchedBorder5 = new CompoundBorder(new EtchedBorder(), emptyBorder5);
  public static final Border etchedBorder10 = new CompoundBorder(new
      EtchedBorder(), emptyBorder10);
  /**
   * Dark gray one-pixel line; WarningBar uses it as its frame.
   */
  public static final Border lineBorder = new LineBorder(Color.darkGray);
  public static final Border raisedBorder = new BevelBorder(BevelBorder.RAISED);
  /**
   * White highlight and gray shadow are given explicitly instead of being derived from the
   * component's background.
   */
  public static final Border lightLoweredBorder = new BevelBorder(BevelBorder.LOWERED, Color.white,
      Color.gray);
  public static final Border loweredBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);

}

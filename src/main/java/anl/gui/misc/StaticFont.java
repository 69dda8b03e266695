/*
 * Font constants built once, when the class is first used, from the family of a plain JPanel's
 * default font, at sizes 12, 14, 16, 17, 18, 20 and 24, each in plain, bold and italic. The report
 * and fixed sets use the Monospaced and Courier families instead. Some names share a size:
 * EXTRA_LARGE_* and Big* are both 20 point. The fields are public and not final, so any code can
 * replace a font for every user after the static block has run.
 */
package anl.gui.misc;

import anl.util.Debug;

import java.awt.Font;

import javax.swing.JPanel;

public class StaticFont {

  public static Font PLAIN;
  public static Font BOLD;
  public static Font ITALIC;
  public static Font LARGE_PLAIN;
  public static Font LARGE_BOLD;
  public static Font LARGE_ITALIC;
  public static Font LARGER_PLAIN;
  public static Font LARGER_BOLD;
  public static Font LARGER_ITALIC;
  public static Font EXTRA_LARGE_PLAIN;
  public static Font EXTRA_LARGE_BOLD;
  public static Font EXTRA_LARGE_ITALIC;
  public static Font VERY_LARGE_PLAIN;
  public static Font VERY_LARGE_BOLD;
  public static Font VERY_LARGE_ITALIC;
  public static Font SmallPLAIN;
  public static Font SmallBOLD;
  public static Font SmallITALIC;
  public static Font MediumBigPLAIN;
  public static Font MediumBigBOLD;
  public static Font MediumBigITALIC;
  public static Font BigPLAIN;
  public static Font BigBOLD;
  public static Font BigITALIC;
  public static Font Report;
  public static Font ReportBold;
  public static Font ReportItalic;
  public static Font VERY_SMALL_MONO;
  public static Font FIXED_SMALL_PLAIN;
  public static Font FIXED_PLAIN;
  public static Font FIXED_BOLD;

  static {
    // The family is read from a new JPanel, so it follows the look and feel installed when this
    // class loads; installing another one later does not change these fonts.
    JPanel kludge = new JPanel(); // JComponent does not provide a way to
    // determine the UI's default font
    Font font = kludge.getFont();
    String fontName = font.getName();

    Debug.println3("*** font name is :" + fontName);

    // Only the family is taken from the default font; style and size are set here, so PLAIN is 14
    // point whatever size the default font has.
    PLAIN = new java.awt.Font(fontName, Font.PLAIN, 14);
    Debug.println3("*** plain font is :" + PLAIN);
    BOLD = new java.awt.Font(fontName, Font.BOLD, 14);
    Debug.println3("*** bold font is :" + BOLD);
    ITALIC = new java.awt.Font(fontName, Font.ITALIC, 14);

    LARGE_PLAIN = new java.awt.Font(fontName, Font.PLAIN, 16);
    LARGE_BOLD = new java.awt.Font(fontName, Font.BOLD, 16);
    LARGE_ITALIC = new java.awt.Font(fontName, Font.ITALIC, 16);

    LARGER_PLAIN = new java.awt.Font(fontName, Font.PLAIN, 18);
    LARGER_BOLD = new java.awt.Font(fontName, Font.BOLD, 18);
    LARGER_ITALIC = new java.awt.Font(fontName, Font.ITALIC, 18);

    EXTRA_LARGE_PLAIN = new java.awt.Font(fontName, Font.PLAIN, 20);
    EXTRA_LARGE_BOLD = new java.awt.Font(fontName, Font.BOLD, 20);
    EXTRA_LARGE_ITALIC = new java.awt.Font(fontName, Font.ITALIC, 20);

    VERY_LARGE_PLAIN = new java.awt.Font(fontName, Font.PLAIN, 24);
    VERY_LARGE_BOLD = new java.awt.Font(fontName, Font.BOLD, 24);
    VERY_LARGE_ITALIC = new java.awt.Font(fontName, Font.ITALIC, 24);

    SmallPLAIN = new Font(fontName, Font.PLAIN, 12);
    SmallBOLD = new Font(fontName, Font.BOLD, 12);
    SmallITALIC = new Font(fontName, Font.ITALIC, 12);

    MediumBigPLAIN = new Font(fontName, Font.PLAIN, 17);
    MediumBigBOLD = new Font(fontName, Font.BOLD, 17);
    MediumBigITALIC = new Font(fontName, Font.ITALIC, 17);

    BigPLAIN = new Font(fontName, Font.PLAIN, 20);
    BigBOLD = new Font(fontName, Font.BOLD, 20);
    BigITALIC = new Font(fontName, Font.ITALIC, 20);

    // Monospaced is a logical family that Java maps to a fixed-width platform font.
    VERY_SMALL_MONO = new Font("Monospaced", Font.PLAIN, 10);

    // The report fonts match PLAIN in size but are fixed-width, so text columns line up.
    Report = new Font("Monospaced", Font.PLAIN, 14);
    ReportBold = new Font("Monospaced", Font.BOLD, 14);
    ReportItalic = new Font("Monospaced", Font.ITALIC, 14);

    // Courier is asked for by name; if the platform lacks it, Java substitutes its default font.
    FIXED_SMALL_PLAIN = new Font("Courier", Font.PLAIN, 10);
    FIXED_PLAIN = new Font("Courier", Font.PLAIN, 12);
    FIXED_BOLD = new Font("Courier", Font.BOLD, 12);
  }

}

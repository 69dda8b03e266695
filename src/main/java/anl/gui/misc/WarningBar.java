/*
 * Panel drawing a bar filled to the current value, green below cautionPct, yellow from cautionPct,
 * red with white text from warningPct, with the number printed over it; setValue stores a new
 * value and repaints.
 */
package anl.gui.misc;

import anl.gui.panel.ExtJPanel;
import anl.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class WarningBar extends ExtJPanel {
  public int cautionPct,  warningPct;
  private int currentPct;


  /**
   *  Constructor with the given caution and warning thresholds and initial value.
   */
  public WarningBar(int caution, int warning, int value) {
    setPreferredSize(new Dimension(100, 18));
    setBorder(StaticBorder.lineBorder);
    cautionPct = caution;
    warningPct = warning;
    currentPct = value;
  }


  /**
   *  Paints the bar filled up to the current percentage.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension size = getSize();
    Debug.println3("\twarning bar size: " + size);

    Color barColor = new Color(0, 200, 0);
    Color percentColor = Color.black;

    if (currentPct >= cautionPct)
      barColor = Color.yellow;
    // Checked after the caution test, so when both thresholds are reached the warning colours win.
    if (currentPct >= warningPct) {
      barColor = Color.red;
      percentColor = Color.white;
    }
    g.setColor(barColor);
    // The fill width is currentPct in pixels, not a share of the panel width, so 100 fills the
    // 100-pixel preferred width; 75 with caution 60 and warning 90 draws a yellow bar 75 pixels
    // wide.
    g.fillRect(0, 0, currentPct, size.height);
    g.setColor(percentColor);
    // The number is drawn at a fixed point, (43, 14), whatever the panel's actual size.
    g.drawString(String.valueOf(currentPct), 43, 14);
  }


  public void setValue(int value) {
    currentPct = value;
    this.repaint();
  }

}

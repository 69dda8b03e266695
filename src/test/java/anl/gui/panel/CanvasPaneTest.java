/*
 * Tests that dragging with the middle button scrolls the CanvasPane by the distance between press
 * and release along one axis, and keeps the other axis as it was.
 */
package anl.gui.panel;

import static org.junit.Assert.assertEquals;

import anl.graphics.background.ImageCanvas;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class CanvasPaneTest {
  @Test
  public void middleDragAlongOneAxisScrollsThePane() {
    // A 1000 by 1000 image inside a 200 by 200 pane leaves room to scroll both ways.
    ImageCanvas canvas = new ImageCanvas() {
      public Dimension getImageSize() {
        return new Dimension(1000, 1000);
      }
    };
    CanvasPane pane = new CanvasPane(true, 200, 200);
    pane.addCanvas(canvas);
    pane.mousePressed(middle(canvas, MouseEvent.MOUSE_PRESSED, 100, 100));
    pane.mouseReleased(middle(canvas, MouseEvent.MOUSE_RELEASED, 40, 100));
    // Moving left from x 100 to 40 scrolls right by 100 - 40 = 60.
    assertEquals(new Point(60, 0), pane.getScrollPosition());
    pane.mousePressed(middle(canvas, MouseEvent.MOUSE_PRESSED, 100, 100));
    pane.mouseReleased(middle(canvas, MouseEvent.MOUSE_RELEASED, 100, 70));
    // Moving up from y 100 to 70 adds 30 to y, and x keeps its 60.
    assertEquals(new Point(60, 30), pane.getScrollPosition());
  }

  private static MouseEvent middle(ImageCanvas canvas, int id, int x, int y) {
    return new MouseEvent(canvas, id, 0, InputEvent.BUTTON2_MASK, x, y, 1, false, MouseEvent.BUTTON2);
  }
}

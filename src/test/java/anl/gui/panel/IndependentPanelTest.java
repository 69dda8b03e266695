/*
 * Tests how IndependentPanel lays out its fixed-height header, main area and message strip, and
 * how a ContentFrame adds, pins, tears off and removes these panels. The Panel subclass exposes a
 * switchable availability, which the frame consults when it removes panels. Each frame test
 * installs a fresh MainApplication and disposes its frame at the end.
 */
package anl.gui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anl.gui.toc.ContentFrame;
import anl.gui.window.MainApplication;

import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IndependentPanelTest {
  static class Panel extends IndependentPanel {
    /**
     * Read back by isCurrentlyAvailable, so a test can make the frame treat the panel as gone.
     */
    boolean available = true;

    Panel(String title) {
      super(title);
    }

    public boolean isCurrentlyAvailable() {
      return available;
    }
  }

  @Test
  public void headerKeepsItsHeightAndTheMainAreaTakesTheRest() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // The last argument sets the header height to 20.
      IndependentPanel panel = new IndependentPanel("t", null, false, false, 20);
      JLabel main = new JLabel("main");
      panel.setMainArea(main);
      panel.setSize(300, 200);
      panel.doLayout();
      Insets in = panel.getInsets();
      assertEquals(20, panel.topPanel.getHeight());
      assertEquals(300 - in.left - in.right, panel.topPanel.getWidth());
      assertEquals(in.top + 20, main.getY());
      assertEquals(200 - 20 - in.top - in.bottom, main.getHeight());
      assertEquals(300 - in.left - in.right, main.getWidth());

      // The message strip's two weighted columns share the width left over by their labels.
      JPanel strip = panel.addMessagePanel();
      // Sized so the strip's inner width is exactly 400.
      strip.setSize(400 + strip.getInsets().left + strip.getInsets().right, 30);
      strip.doLayout();
      // For example, if messageText prefers 100 pixels, each column gets half of the 300 left
      // over: promptText is 150 wide and messageText 250.
      assertEquals((400 - panel.messageText.getPreferredSize().width) / 2, panel.promptText.getWidth());
      assertEquals(panel.messageText.getX(), panel.promptText.getX() + panel.promptText.getWidth());
      assertEquals(400, panel.promptText.getWidth() + panel.messageText.getWidth());
    });
  }

  @Test
  public void tornOffPanelLivesInItsOwnFrameUntilClosed() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      MainApplication.setApp(new MainApplication() {});
      ContentFrame frame = new ContentFrame("UNCLASSIFIED", "Main") {};
      MainApplication.getApp().setFrame(frame);
      Panel panel = new Panel("graph");
      frame.addGraphicsPanel(panel);
      assertSame(frame, panel.getJFrame());

      // New Window moves the panel into its own frame, titled with the frame title, a colon and
      // the panel title.
      assertTrue(panel.doMenuActions("New Window"));
      JFrame own = panel.getJFrame();
      assertNotSame(frame, own);
      assertEquals("Main: graph", own.getTitle());
      assertNull(frame.getGraphicsPanel("graph"));
      // A torn-off panel no longer shows its pin button.
      assertNull(panel.pinButton.getParent());

      // The frame keeps the torn-off window and closes it once the panel is no longer available.
      panel.available = false;
      frame.removeUnavailablePanels();
      assertFalse(own.isDisplayable());
      frame.dispose();
    });
  }

  @Test
  public void frameDataAreasAddPinAndRemovePanelsAsPagesChange() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      MainApplication.setApp(new MainApplication() {});
      ContentFrame frame = new ContentFrame("UNCLASSIFIED", "Main") {};
      frame.pack(); // displayable, so validate lays it out, yet never shown
      frame.setSize(900, 650);
      frame.validate();
      Panel p1 = new Panel("one"), p2 = new Panel("two"), p3 = new Panel("three");
      // As a page's showInfo does: unrelated panels go, then the page's panel comes.
      frame.removeUnrelatedPanels(null);
      frame.addTextPanel(p1);
      frame.validate();
      // The text panel sits in a MultiSplitPane, which is itself the right side of the frame's
      // outer split.
      MultiSplitPane split = (MultiSplitPane) p1.getParentPanel();
      assertSame(split, split.getParentPanel().getRightComponent());
      assertEquals("the empty graphics area leaves the room to the text area", 0,
          split.getParentPanel().getLeftComponent().getHeight());
      // With no graphics panel, the text panel takes most of the 650-pixel frame height.
      assertTrue(p1.getHeight() > 400);

      // The pinned panel stays and moves to the left, and the next page's panel takes the right.
      p1.pinButton.doClick();
      assertTrue(p1.isPinned());
      frame.removeUnrelatedPanels(null);
      frame.addTextPanel(p2);
      assertSame(p1, split.getLeftComponent());
      assertSame(p2, split.getRightComponent());
      // Adding with true replaces the right panel, so "two" is no longer among the frame's text
      // panels.
      split.addPanel(p3, true);
      assertNull(frame.getTextPanel("two"));
      assertSame(p3, split.getRightComponent());

      // Removal keeps the pinned "one" and drops "three".
      frame.removeUnrelatedPanels(null);
      assertSame(p1, frame.getTextPanel("one"));
      assertNull(frame.getTextPanel("three"));

      // The close button removes even a pinned panel and detaches it from the split.
      p1.closeButton.doClick();
      assertNull(frame.getTextPanel("one"));
      assertNull(split.getLeftComponent());
      assertNull(p1.getParentPanel());
      frame.dispose();
    });
  }
}

/*
 * Runs ContentFrame's navigation history through its back and forward toolbar buttons and through
 * ContentList's goBack and goForward, all on the event dispatch thread. setUp installs an empty
 * MainApplication, registers an anonymous ContentFrame as its frame, shows the frame and loads
 * three Page items; tearDown disposes the frame. Page keeps its current view in lastOne, reached
 * through its original field, and zoomTo swaps in a changed clone instead of editing the view in
 * place.
 */
package anl.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anl.gui.window.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ContentFrameTest {
  /** A table-of-contents page; its view state (zoom) is replaced, not changed in place. */
  static class Page extends ContentObject {
    /**
     * getLastOne and setLastOne go through this field, so a copy holding the same reference shares
     * lastOne with the page it came from.
     */
    Page original = this;
    ContentObject lastOne;
    int zoom;

    Page(String name) {
      super(name);
    }

    public ContentObject getLastOne() {
      return original.lastOne;
    }

    public void setLastOne(ContentObject lastOne) {
      original.lastOne = lastOne;
    }

    void zoomTo(int z) {
      // The stored view is cloned and the clone takes the new zoom, so a view already held in the
      // history keeps its old zoom.
      Page view = (Page) getLastOne().clone();
      view.zoom = z;
      setLastOne(view);
    }
  }

  ContentFrame frame;
  ContentList toc;
  Page a = new Page("a"), b = new Page("b"), c = new Page("c");

  @Before
  public void setUp() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // The application object is installed, and the frame registered with it, before the list is
      // filled.
      MainApplication.setApp(new MainApplication() {});
      frame = new ContentFrame("UNCLASSIFIED", "Test") {};
      MainApplication.getApp().setFrame(frame);
      frame.setVisibility(true);
      toc = frame.getToc();
      toc.addList(new ArrayList(Arrays.asList(a, b, c)));
    });
  }

  @After
  public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }


  @Test
  public void historyBackAndForwardThroughTheToolbarButtons() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      toc.setSelectedIndex(0);
      assertEquals("the first row stays highlighted", 0, toc.getSelectedIndex());
      toc.setSelectedIndex(1);
      toc.setSelectedIndex(2);
      assertEquals("c", toc.getCurrentItem().toString());
      assertFalse(frame.forwardButton.isEnabled());

      // Back returns to "b" and selects its row, which enables the forward button.
      frame.backButton.doClick();
      assertEquals("b", toc.getCurrentItem().toString());
      assertEquals(1, toc.getSelectedIndex());
      assertTrue(frame.forwardButton.isEnabled());

      frame.forwardButton.doClick();
      assertEquals("c", toc.getCurrentItem().toString());

      // The arrow's popup lists b then a; picking the second entry goes back two steps.
      frame.backButton.getMenuButton().doClick();
      // The popup opened by the arrow is the first element of the current menu selection path.
      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      JPopupMenu popup = (JPopupMenu) path[0];
      assertEquals(2, popup.getComponentCount());
      JMenuItem second = (JMenuItem) popup.getComponent(1);
      assertEquals("a", second.getText());
      second.doClick();
      assertEquals("a", toc.getCurrentItem().toString());
      assertEquals(0, toc.getSelectedIndex());
      // At the first item the back button is disabled.
      assertFalse(frame.backButton.isEnabled());
    });
  }

  @Test
  public void leavingAnItemKeepsItsLatestViewInTheHistory() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      toc.setSelectedIndex(0);
      toc.setSelectedIndex(1);
      ((Page) toc.getCurrentItem()).zoomTo(5);
      // Back then forward must bring up "b" with zoom 5, so leaving an item keeps its latest view
      // in the history.
      toc.goBack();
      toc.goForward();
      assertEquals("b", toc.getCurrentItem().toString());
      assertEquals(5, ((Page) toc.getCurrentItem()).zoom);
    });
  }
}

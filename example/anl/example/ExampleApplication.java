package anl.example;

import anl.gui.panel.IndependentPanel;
import anl.gui.panel.TearOffIndependentPanel;
import anl.gui.table.dataTable.DataTable;
import anl.gui.table.dataTable.InternalDataTableModel;
import anl.gui.toc.ContentFrame;
import anl.gui.toc.ContentObject;
import anl.gui.window.MainApplication;
import anl.query.SimpleExampleQueryObject;
import anl.util.DataLogger;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The example program: an application of this library with its frame, a table of contents whose
 * entries show panels, the console with the log, and exit through the framework's close path.
 */
public class ExampleApplication extends MainApplication {
  ContentFrame frame;

  /** A table-of-contents entry; showing it puts its panel in the frame's text area. */
  class Page extends ContentObject {
    Page original = this;
    ContentObject lastOne;

    Page(String name, ArrayList<ContentObject> subItems) {
      super(name, subItems, true);
    }

    public ContentObject getLastOne() {
      return original.lastOne;
    }

    public void setLastOne(ContentObject lastOne) {
      original.lastOne = lastOne;
    }

    public void showInfo() {
      super.showInfo();
      // Unpinned panels make room; pinned ones stay beside the new one.
      frame.removeUnrelatedPanels(this);
      // A tear-off panel: its New Window button moves it into a frame of its own.
      IndependentPanel panel = new TearOffIndependentPanel(toString());
      panel.setMainArea(new JScrollPane(makeView(toString())));
      frame.addTextPanel(panel);
      DataLogger.logln("Showing " + toString());
    }
  }

  javax.swing.JComponent makeView(String name) {
    if (name.equals("Sample objects")) {
      Vector rows = new Vector();
      for (int i = 1; i <= 12; i++) {
        SimpleExampleQueryObject object = new SimpleExampleQueryObject(new String[] {"name"},
            new Object[] {"object " + i}, (short) (i % 3 + 1), i / 4f, i * 10, i % 2 == 0);
        rows.add(new Vector(Arrays.asList(object.data.get("name"), object.getField1(),
            object.getField2(), object.getField3(), object.getField4())));
      }
      InternalDataTableModel model = new InternalDataTableModel(true);
      model.setDataVector(rows, new Vector(Arrays.asList("name", "field1", "field2", "field3",
          "field4")));
      return new DataTable(true, model);
    }
    JTextArea text = new JTextArea("Pick an entry in the table of contents. Pin a panel to keep it "
        + "while others are shown, use Back and Forward for the history, and close the window "
        + "to exit.", 5, 40);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    text.setEditable(false);
    return text;
  }

  /** A confirmed close of the frame ends the program. */
  public boolean cleanup() {
    return kill();
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        start();
      }
    });
  }

  static ExampleApplication start() {
    ExampleApplication app = new ExampleApplication();
    app.setTitle("Example");
    app.setVersion("1.0");
    MainApplication.setApp(app);
    app.frame = new ContentFrame(ContentFrame.getDefaultClassification(), "Example") {};
    app.setFrame(app.frame);
    // The frame gives the console only its preferred height: room for a few lines of the log.
    app.frame.getConsoleArea().setPreferredSize(new Dimension(100, 120));
    ArrayList<ContentObject> pages = new ArrayList<ContentObject>();
    pages.add(app.new Page("Example", new ArrayList<ContentObject>(Arrays.asList(
        app.new Page("About", null), app.new Page("Sample objects", null)))));
    app.frame.getToc().addList(pages);
    app.frame.setSize(900, 650);
    app.frame.setVisible(true);
    DataLogger.logln("Example started");
    return app;
  }
}

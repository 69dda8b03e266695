/*
 * Builds a NavigationTree from a list whose nested list holds the children of the item before it,
 * puts the tree in a scroll pane inside a TreeSelectionPanel, and checks that expanding, selecting
 * and collapsing reach the panel. Panel records each callback as a string naming the node.
 */
package anl.gui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class NavigationTreeTest {
  static class Panel extends JPanel implements TreeSelectionPanel {
    List<String> events = new ArrayList<String>();

    public void treeNodeSelected(TreePath path) {
      events.add("selected " + path.getLastPathComponent());
    }

    public void treeNodeCollapsed(TreePath path) {
      events.add("collapsed " + path.getLastPathComponent());
    }

    public void treeNodeExpanded(TreePath path) {
      events.add("expanded " + path.getLastPathComponent());
    }
  }

  @Test
  public void treeInAScrollPaneReportsToItsSelectionPanel() {
    List<Object> content = new ArrayList<Object>();
    content.add("Reports");
    content.add(Arrays.asList("Daily", "Weekly"));
    content.add("Charts");
    NavigationTree tree = new NavigationTree(content, "Root", false);
    Panel panel = new Panel();
    panel.add(new JScrollPane(tree));

    tree.expandRow(0);
    // Root, Reports and Charts are shown; the nested list adds no row of its own.
    assertEquals(3, tree.getRowCount());
    tree.expandRow(1);
    tree.setSelectionRow(2);
    tree.collapseRow(1);
    // Only the first three events are compared in order; the collapse is checked on its own since
    // more events may follow.
    assertEquals(Arrays.asList("expanded Root", "expanded Reports", "selected Daily"),
        panel.events.subList(0, 3));
    assertTrue(panel.events.contains("collapsed Reports"));

    // Building the tree again keeps one report for each selection.
    tree.initialize(content, "Root", false);
    panel.events.clear();
    tree.setSelectionRow(0);
    // After initialize rebuilds the same tree, one selection must produce exactly one event.
    assertEquals(Arrays.asList("selected Root"), panel.events);

    // Outside any selection panel the tree just selects.
    NavigationTree alone = new NavigationTree(content, "Root", true);
    new JScrollPane(alone);
    alone.setSelectionRow(1);
    // With true as the last argument, all five rows show: Root, Reports, Daily, Weekly and Charts.
    assertEquals(5, alone.getRowCount());
  }
}

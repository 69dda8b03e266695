/*
 * Stand-in for the HIGLayout library's layout manager (cz.autel.dmi), which Maven Central does not
 * serve. Written from this project's callers only: a grid of columns and rows whose sizes are given
 * in pixels, where 0 means "as wide (high) as the largest preferred size of the components in it".
 * Weighted columns and rows share out the space left over (or missing) in proportion to their
 * weights. Each component fills its cell, addressed by HIGConstraints.rc(row, col).
 */
package cz.autel.dmi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class HIGLayout implements LayoutManager2 {
  private final int[] widths;
  private final int[] heights;
  private final int[] colWeights;
  private final int[] rowWeights;
  private final Map<Component, HIGConstraints> cells = new HashMap<Component, HIGConstraints>();

  public HIGLayout(int[] widths, int[] heights) {
    this.widths = widths.clone();
    this.heights = heights.clone();
    colWeights = new int[widths.length];
    rowWeights = new int[heights.length];
  }

  /** Column numbers start at 1. */
  public void setColumnWeight(int col, int weight) {
    colWeights[col - 1] = weight;
  }

  /** Row numbers start at 1. */
  public void setRowWeight(int row, int weight) {
    rowWeights[row - 1] = weight;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof HIGConstraints)) {
      throw new IllegalArgumentException("HIGLayout needs HIGConstraints, not " + constraints);
    }
    HIGConstraints c = (HIGConstraints) constraints;
    if (c.row < 1 || c.row > heights.length || c.col < 1 || c.col > widths.length) {
      throw new IllegalArgumentException("cell " + c.row + "," + c.col + " is outside the grid");
    }
    cells.put(comp, (HIGConstraints) c.clone());
  }

  public void addLayoutComponent(String name, Component comp) {
    throw new IllegalArgumentException("HIGLayout needs HIGConstraints");
  }

  public void removeLayoutComponent(Component comp) {
    cells.remove(comp);
  }

  /** Sizes before extra space: fixed entries as given, 0 entries from the components' sizes. */
  private int[] natural(Container parent, boolean columns, boolean preferred) {
    int[] given = columns ? widths : heights;
    int[] sizes = given.clone();
    for (Component comp : parent.getComponents()) {
      HIGConstraints c = cells.get(comp);
      if (c == null || !comp.isVisible()) {
        continue;
      }
      int i = (columns ? c.col : c.row) - 1;
      if (given[i] == 0) {
        Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
        int size = columns ? d.width + c.left + c.right : d.height;
        sizes[i] = Math.max(sizes[i], size);
      }
    }
    return sizes;
  }

  private static int sum(int[] a) {
    int s = 0;
    for (int v : a) {
      s += v;
    }
    return s;
  }

  private Dimension size(Container parent, boolean preferred) {
    Insets in = parent.getInsets();
    return new Dimension(sum(natural(parent, true, preferred)) + in.left + in.right,
            sum(natural(parent, false, preferred)) + in.top + in.bottom);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /** Shares (available - natural) among the weighted entries; no entry goes below 0. */
  private static int[] distribute(int[] sizes, int[] weights, int available) {
    int extra = available - sum(sizes);
    int total = sum(weights);
    if (total > 0 && extra != 0) {
      int given = 0, weightSoFar = 0;
      for (int i = 0; i < sizes.length; i++) {
        if (weights[i] > 0) {
          weightSoFar += weights[i];
          int share = (int) ((long) extra * weightSoFar / total) - given;
          given += share;
          sizes[i] = Math.max(0, sizes[i] + share);
        }
      }
    }
    return sizes;
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int[] w = distribute(natural(parent, true, true), colWeights,
              parent.getWidth() - in.left - in.right);
      int[] h = distribute(natural(parent, false, true), rowWeights,
              parent.getHeight() - in.top - in.bottom);
      for (Component comp : parent.getComponents()) {
        HIGConstraints c = cells.get(comp);
        if (c == null) {
          continue;
        }
        int x = in.left, y = in.top;
        for (int i = 0; i < c.col - 1; i++) {
          x += w[i];
        }
        for (int i = 0; i < c.row - 1; i++) {
          y += h[i];
        }
        comp.setBounds(x + c.left, y, Math.max(0, w[c.col - 1] - c.left - c.right), h[c.row - 1]);
      }
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}

package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;

import java.util.Stack;

/**
 * Stack of ZoomState entries; the top entry is the zoom now shown.
 */
public class ZoomStack extends Stack {

  /**
   * Get center global point of current zoom.
   */
  public GlobalPoint getCenterPosition() {
    if (size() == 0)
      return null;
    ZoomState state = (ZoomState)peek();
    return state.gp;
  }

  /**
   * Get base image scale at current zoom.
   */
  public double getScale() {
    // -1 on an empty stack, which zoomCanvas treats as leaving the zoom unchanged.
    if (size() == 0)
      return -1;
    ZoomState state= (ZoomState)peek();
    return state.scale;
  }

  /**
   * Test if there are any previous levels of zoom available.
   */
  public boolean noPreviousLevels() {
    // The top entry is the current zoom, so a previous level needs at least two entries.
    if (size() < 2)
      return true;
    return false;
  }

  /**
   * Push new zoom state on stack, copying global point.
   */
  public void push(double scale, GlobalPoint gp) {
    // Stores a copy so later changes to the caller's point leave the saved state as it was.
    ZoomState state = new ZoomState(scale, new GlobalPoint(gp.x, gp.y));
    push(state);
  }

  /**
   * Replace top zoom state on stack.
   */
  public void replaceTop(double scale, GlobalPoint gp) {
    // On an empty stack this just pushes.
    if (!empty())
      pop();
    push(scale, gp);
  }
}

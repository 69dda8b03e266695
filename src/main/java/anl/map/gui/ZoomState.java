package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;

/**
 * This class keeps track of the scale and center point of a zoom for use in
 * a zoom stack.
 */
class ZoomState {
  /**
   * Base image scale.
   */
  public double scale;
  /**
   * Center global point of current zoom.
   */
  public GlobalPoint gp;

  /**
   * ZoomStack.push passes in its own copy of the point.
   */
  ZoomState(double scale, GlobalPoint gp) {
    this.scale=scale;
    this.gp=gp;
  }

  public String toString() {
    return "ZoomState " + scale + " " + gp;
  }
}

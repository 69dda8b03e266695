package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;

/**
 * MoveState represents a state for a moving object. The MoveState includes the
 * DrawObject and start and end position of the object.
 */
class MoveState {
  /**
   * DrawObject that is moving.
   */
  public DrawObject object;

  /**
   * Starting point of the DrawObject.
   */
  public GlobalPoint gpStart;

  /**
   * End point of the DrawObject.
   */
  public GlobalPoint gpEnd;

  /**
   * Constructor for the MoveState object.
   *
   * @param object
   *          The DrawObject that is moving.
   * @param gpStart
   *          The starting point of the DrawObject.
   * @param gpEnd
   *          The end point of the DrawObject.
   */
  MoveState(DrawObject object, GlobalPoint gpStart, GlobalPoint gpEnd) {
    // Stores the references as given; MoveStack.push passes fresh copies of the points, but a
    // direct caller's points stay shared.
    this.object = object;
    this.gpStart = gpStart;
    this.gpEnd = gpEnd;
  }

  /**
   * A printable version of the object's state.
   *
   * @return A human-understandable state.
   */
  @Override
  public String toString() {
    // Null fields print as "null".
    return "MoveState " + object + " " + gpStart + " " + gpEnd;
  }
}

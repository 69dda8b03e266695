package anl.map.gui;

import anl.graphics.coordinates.GlobalPoint;
import anl.graphics.draw.DrawObject;

import java.util.Stack;

/**
 * MoveStack provides a stack of MoveStates. All elements in the stack are
 * MoveState objects.
 */
public class MoveStack extends Stack {

  /**
   * Gets the GlobalPoint of the last recorded end position of the DrawObject.
   *
   * @return The GlobalPoint of the last recorded end position of the
   *         DrawObject, or null if the stack is empty
   */
  public GlobalPoint getEndPosition() {
    if (noPreviousMoves()) {
      return null;
    }
    // Every element must be a MoveState; anything else pushed through the inherited push(Object)
    // makes these getters throw ClassCastException.
    MoveState state = (MoveState) peek();
    return state.gpEnd;
  }

  /**
   * Gets the DrawObject on the top of the stack.
   *
   * @return The DrawObject on the top of the stack, or null if the stack is
   *         empty
   */
  public DrawObject getObject() {
    if (noPreviousMoves()) {
      return null;
    }
    MoveState state = (MoveState) peek();
    return state.object;
  }

  /**
   * Gets the GlobalPoint of the last recorded starting position of the
   * DrawObject, which is on the top of the stack.
   *
   * @return The GlobalPoint of the last recorded starting position of the
   *         DrawObject, or null if the stack is empty.
   */
  public GlobalPoint getStartPosition() {
    if (noPreviousMoves()) {
      return null;
    }
    MoveState state = (MoveState) peek();
    return state.gpStart;
  }

  /**
   * Same result as isEmpty().
   */
  public boolean noPreviousMoves() {
    if (size() < 1) {
      return true;
    }
    return false;
  }

  /**
   * Pushes a new MoveState on the move stack, holding copies of the object's
   * start and end positions.
   *
   * @param object
   *          The DrawObject that is changing position.
   * @param gpStart
   *          The starting GlobalPoint of the object.
   * @param gpEnd
   *          The final destination of the object.
   */
  public void push(DrawObject object, GlobalPoint gpStart, GlobalPoint gpEnd) {
    // The points are copied, so later changes to the caller's points do not alter the recorded
    // move; the DrawObject is kept by reference. A null point throws NullPointerException.
    MoveState state = new MoveState(object, new GlobalPoint(gpStart.x, gpStart.y), new GlobalPoint(
        gpEnd.x, gpEnd.y));
    push(state);
  }
}

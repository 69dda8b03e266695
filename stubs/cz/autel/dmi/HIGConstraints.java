/*
 * Stand-in for the HIGLayout library's HIGConstraints (cz.autel.dmi), which Maven Central does not
 * serve. Written from this project's callers only: a reusable cell address (row, column), with an
 * optional horizontal correction, handed to HIGLayout through Container.add(component, c.rc(r, c)).
 */
package cz.autel.dmi;

public class HIGConstraints implements Cloneable {
  int row = 1;
  int col = 1;
  int left = 0;
  int right = 0;

  /** Sets the 1-based cell and returns this object; the layout keeps a copy when it is added. */
  public HIGConstraints rc(int row, int col) {
    this.row = row;
    this.col = col;
    return this;
  }

  /** Pixels to move the component's left edge right and its right edge left within its cell. */
  public void setHCorrection(int left, int right) {
    this.left = left;
    this.right = right;
  }

  protected Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}

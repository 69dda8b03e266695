/*
 * Popup menu that shows its title inside an etched titled border, set either by the title
 * constructor or later by setTitle. Its show displays the popup, then moves it up or left so it
 * stays five pixels inside the screen.
 */
package anl.gui.menu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

public class JPopupMenuWTitle extends JPopupMenu {

  public JPopupMenuWTitle(String title)
    {
    super(title);
    this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
				    title));
    }
    
  /**
   * Sets no title and no border; call setTitle to add them.
   */
  public JPopupMenuWTitle()
    {
    
    }
    
  public void setTitle(String title)
    {
    this.setLabel(title);
    this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
				    title));    
    }
    
  public void show(Component comp, int x, int y)
    {
    int paneOffset = 5;
    Point compAbsLoc = comp.getLocationOnScreen();
    Component mainFrame = comp;
    while (mainFrame.getParent() != null)
      {
      mainFrame = mainFrame.getParent();
      }//while          
    mainFrame.getLocationOnScreen();
    mainFrame.getSize();
    
    // The popup's size is read only after this call, so the fit check uses the size of the shown
    // popup.
    super.show(comp,x,y);
    
    Dimension popupDim = this.getSize();
    
    boolean moveIt = false;
    int scrWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    int scrHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    
    // keep the popup inside the screen bounds
    if (compAbsLoc.y+y+paneOffset+popupDim.height > scrHeight)
      {
      // With screen height 1080, popup height 200, component at screen y 900 and y 10, the check
      // gives 1115 > 1080, so y becomes -25 and the popup spans 875 to 1075.
      y = scrHeight-popupDim.height-paneOffset-compAbsLoc.y;
      moveIt = true;
      }//y
      
    if (compAbsLoc.x+x+paneOffset+popupDim.width > scrWidth)
      {
      x = scrWidth-popupDim.width-paneOffset-compAbsLoc.x;
      moveIt = true;
      }//x
      
    if (moveIt)
      {
      // setLocation takes screen coordinates here, so the component's screen position is added
      // back to the offsets.
      this.setLocation(compAbsLoc.x+x,compAbsLoc.y+y);
      this.repaint();
      }//if
    }//show
    
  }//JPopupMenuWTitle

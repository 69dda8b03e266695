/*
 * A Swing panel with a header toolbar above a main area, laid out in two HIGLayout rows. The
 * header holds a title label, a user area, an optional pull-down menu and optional tear-off,
 * push-pin and close buttons. The focusHolder flag, set through gotFocus and lostFocus, is read by
 * the custom border, which paints a blue bevel while it is set. Closing goes through closeAction:
 * beforeRemoval, then detaching from the parent split pane, then afterRemoval. Choosing "New
 * Window" moves the panel into its own JFrame with a message strip; without that strip, messages
 * and prompts go to the application's content frame.
 */
package anl.gui.panel;

import anl.gui.button.ButtonMenu;
import anl.gui.button.ImageButton;
import anl.gui.toc.ContentFrame;
import anl.gui.window.MainApplication;

import cz.autel.dmi.HIGConstraints;
import cz.autel.dmi.HIGLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Subclasses customize it through getPullOptions, doMenuActions, isTearOff, beforeRemoval,
 * isUnrelated and isCurrentlyAvailable. getPullOptions and isTearOff run inside this constructor,
 * before subclass fields are initialized, so overrides must not rely on those fields.
 */
public class IndependentPanel extends JPanel implements FocusHolder, MouseListener {    
	/**
	 * Items are appended in order: title, userArea, glue, menu, then buttons. Everything added
	 * after the glue is pushed to the right edge.
	 */
	public JToolBar topPanel; 
	/**
	 * Horizontal box placed right after the title, where subclasses put their own header widgets.
	 */
	public JPanel userArea;
	/**
	 * Null unless the panel was built pinnable; isPinned treats a missing pin as pinned.
	 */
	protected PushPin pinButton;
	protected ImageButton newWindowButton;
	// setting for basic layout of panel
    protected HIGConstraints constraints = new HIGConstraints(); 
    /**
     * Set by MultiSplitPane.addPanel through setParentPanel and cleared in afterRemoval.
     * closeAction uses it to detach the panel.
     */
    protected JSplitPane parentPanel; 
    
    protected ImageButton closeButton;	
    protected ButtonMenu menu;

    protected String title;
    protected JLabel titleLabel;    
    
    /**
     * Never added to the layout. It is only handed to the border painter while focused, so the
     * bevel colours come from its blue background.
     */
    public JLabel focusColorLabel;
    /**
     * True while this panel holds the overall focus; the border reads it on every paint.
     */
    boolean focusHolder;
    
    /**
     * Created only when the panel is torn off into its own frame; exposed through getCatchClose.
     */
    WindowListener catchClose;
    
	/**
	 * Untitled, pinnable and closeable, with a 20-pixel header row.
	 */
	public IndependentPanel() {
        this(null,null,true,true);
    }
    public IndependentPanel(String title) {
        this(title,null,true,true);
    }

    public IndependentPanel(String title, Icon icon) {
        this(title,icon,true,true);
    }
    /**
     * Walks up the parent chain to the first JFrame. Returns null when the panel is not inside a
     * frame.
     */
    public JFrame getJFrame() {
		  Container comp = getParent();
		  while(comp != null) {
			if(comp instanceof JFrame) {
				return (JFrame) comp;
			}
			comp = comp.getParent();
		  }
		  return null;
	}
    /**
     * Same walk as getJFrame, but it stops at any Window, including dialogs.
     */
    public java.awt.Window getWindow() {
		  Container comp = getParent();
		  while(comp != null) {
			if(comp instanceof java.awt.Window) {
				return (java.awt.Window) comp;
			}
			comp = comp.getParent();
		  }
		  return null;
	}
    /**
     * Prefers the frame holding this panel and falls back to the application's main frame. Returns
     * null when neither is a ContentFrame.
     */
    public ContentFrame getContentFrame() {
    	JFrame frame = getJFrame();
    	if(frame != null && frame instanceof ContentFrame) {
    		return (ContentFrame) frame;
    	}
    	Window owner = MainApplication.getApp().getFrame();
    	if(owner instanceof ContentFrame) {
    		return (ContentFrame) owner;
    	}
    	return null;
    }
    
    
    
    public IndependentPanel(String title, Icon icon,boolean pinnable,boolean closeable) {
    	this(title,icon,pinnable,closeable,20);
    }
    /**
     * hi is the height of the header row. Column 1 and row 2 carry the resize weight, so the main
     * area takes all extra space and the header keeps its height.
     */
    public IndependentPanel(String title, Icon icon,boolean pinnable,boolean closeable,int hi) {
    	super(new HIGLayout(new int[2],new int[] {hi, 0}));    	
        ((HIGLayout) getLayout()).setColumnWeight(1,1);
        ((HIGLayout) getLayout()).setRowWeight(2,1);        
        // Registers the panel as its own listener so that mousePressed requests focus.
        addMouseListener(this);        
        
        setFocusable(true);
        // Inside the adapter, requestFocusInWindow resolves to the enclosing panel, so a click
        // anywhere on it takes keyboard focus.
        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // for debugging
                    System.out.println("in the mouse clicked method of the panel");
                    requestFocusInWindow();
                }
            }
       );
	topPanel = new JToolBar(); 
        topPanel.setFloatable(false);
        topPanel.setRollover(true);     
        topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.X_AXIS));
        // A click on the header also hands focus to the whole panel, not to the toolbar.
        topPanel.setFocusable(true);
        topPanel.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // for debugging
                    System.out.println("in mouseClick of the top panel");
                    requestFocusInWindow();
                    
                    
                }
            }
        );
     userArea = new JPanel();
     userArea.setLayout(new BoxLayout(userArea,BoxLayout.X_AXIS));
        // The title label exists only for a non-null title. Otherwise title stays null and
        // toString returns null.
        if(title != null) {
            this.title=title;
            titleLabel = new JLabel(title);
            if(icon != null) titleLabel.setIcon(icon);
            topPanel.add(titleLabel);
        }
        add(topPanel,constraints.rc(1,1));
        topPanel.add(userArea);
        focusColorLabel = new JLabel();
        focusHolder = false;
        focusColorLabel.setBackground(Color.BLUE);
	// Uses BLUE when the top-level window is active and the lighter (100,100,255) when it is not.
	// The bevel is drawn against focusColorLabel while focused, and otherwise against the panel
	// with its normal background.
	setBorder(new SoftBevelBorder(BevelBorder.RAISED) {            
            public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {
                java.awt.Window win = ((java.awt.Window) getTopLevelAncestor());
                if(win.isActive()) {
                    focusColorLabel.setBackground(Color.BLUE);                                    
                } else {
                    focusColorLabel.setBackground(new Color(100,100,255));                                    
                }
                if(focusHolder) {
                     super.paintBorder(focusColorLabel, g, x, y, width, height);
                } else {
                          super.paintBorder(IndependentPanel.this, g, x, y, width,
                        height);
                }
                
            }
        });
	// The glue right-aligns the menu and buttons that follow.
	topPanel.add(Box.createHorizontalGlue());
    // A null result means no menu. The menu shows " " as its label and forwards each choice to
    // doMenuActions.
    String[] options = getPullOptions();
    if(options != null) {
        menu = new ButtonMenu(" " ,null,options) {
                   public void menuItemSelected(String option) {
                           doMenuActions(option);
                   }
        };
                menu.setToolTipText("Menu");
        topPanel.add(menu);}
        if(isTearOff()) {
            addNewWindowButton();
        }
    	if(pinnable) addPushPin();
        if(closeable) addCloseButton();
        
    }  
    /**
     * MultiSplitPane.removeUnrelatedPanels removes unpinned panels for which this returns true.
     * With this default, every unpinned panel is removed.
     */
    public boolean isUnrelated(Object object) {
        return true;
    }
    /**
     * MultiSplitPane.removeUnavailablePanels removes panels returning false; with this default
     * none are removed.
     */
    public boolean isCurrentlyAvailable() {
        return true;
    }
    /**
     * Hook called by MultiSplitPane whenever it adds the panel or rebuilds its panes.
     */
    public void updateForState() { }
    public boolean isFocusTraversable() {
        return true;
    }
    /**
     * Set by the close button's press, click and action, before closeAction runs.
     */
    protected boolean closing = false;
    /**
     * The button is built once and reused. A later call after removeCloseButton appends the same
     * button to the end of the header again.
     */
    public void addCloseButton() {
    if(closeButton == null) {
        closeButton = new ImageButton("Close",
                       ImageButton.class.getResource("icons/16x16/Close.gif"),                                                           
                       null,0,100,null) {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                super.actionPerformed(e);
                closing = true;
                closeAction();
            }
        };        
        closeButton.addMouseListener(
            new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // for debugging
                    System.out.println("in the mouse press event");
                    closing=true;
                    super.mousePressed(e);
                }
                public void mouseClicked(MouseEvent e) {
                    // for debugging
                    System.out.println("in the mouse clicked event");
                    closing=true;
                    super.mouseClicked(e);
                }

               
           }
       );
        closeButton.setBorder(BorderFactory.createEmptyBorder());}
        topPanel.add(closeButton);
    }
    /**
     * Built once, like the close button; its action goes through doMenuActions("New Window").
     */
    public void addNewWindowButton() {
        if(newWindowButton == null) {
            newWindowButton = new ImageButton("New Window",
			IndependentPanel.class.getResource("icons/newWindow.gif"),                                                            null,0,100,null) {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					super.actionPerformed(e);                                       
               		 doMenuActions("New Window");  
				}
			}; 
            newWindowButton.setBorder(BorderFactory.createEmptyBorder());
        } 
        topPanel.add(newWindowButton);
    }   
    /**
     * After a tear-off, the new frame is usually not a ContentFrame, so getContentFrame resolves
     * this registration to the main application frame.
     */
    public void windowAddActions() {
    	ContentFrame cframe = getContentFrame();
    	if(cframe != null) {
    		cframe.addPopupWindow(this);
    	}
    }
    /**
     * Called from the torn-off window's close handler to undo windowAddActions.
     */
    public void windowCloseActions() {
    	ContentFrame cframe = getContentFrame();
    	if(cframe != null) {
    		cframe.removePopupWindow(this);
    	}
    }
    public void removeCloseButton() {
        topPanel.remove(closeButton); 
    }
    public void removeNewWindowButton() {
        topPanel.remove(newWindowButton); 
    }
    public void removePinButton() {
        topPanel.remove(pinButton); 
    }
    public void removeMenu() {
        topPanel.remove(menu); 
    }  
    /**
     * Subclasses can call this and use a true result to know the choice was handled here or is one
     * of their own.
     */
    public boolean doMenuActions(String selection) {
        // "New Window" tears the panel off into its own frame. Any other choice returns true only
        // if it is one of getPullOptions.
        if(selection.equals("New Window")) {

        	// Make the JFrame for this window.
            JFrame oldFrame = getJFrame();
            // For example, a frame titled "Main" and a panel titled "Plot" give "Main: Plot"; a
            // panel outside any frame uses its own title.
            JFrame frame = new JFrame(oldFrame != null ? oldFrame.getTitle() + ": " + title : title);
            if(oldFrame instanceof JFrame) {
            	frame.setIconImage(oldFrame.getIconImage());
            }
            // Closing is left to catchClose, which runs closeAction, unregisters the popup and
            // then disposes the window.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            catchClose = new WindowAdapter() {
            	public void windowClosing(WindowEvent we) {
        	        closeAction();
        	        windowCloseActions();
        	        getWindow().dispose();
        	       }};
        	frame.addWindowListener(catchClose);
            // Detaches the panel from its split pane first, so a MultiSplitPane drops it from its
            // list and rebuilds without it.
            closeAction();

            // get rid of the functionality buttons
            if(closeButton != null) removeCloseButton();
            if(newWindowButton != null) removeNewWindowButton();
            if(pinButton != null) removePinButton();
           
            // make the panel that will hold this panel within the window
            JPanel wrapper = new JPanel(new HIGLayout(new int[] {1,0,1},new int[] {1,0,3,0,1}));
            HIGConstraints c = new HIGConstraints();
            // place the original panel it in the new panel
            ((HIGLayout) wrapper.getLayout()).setColumnWeight(2,1);
            ((HIGLayout) wrapper.getLayout()).setRowWeight(2,1);
            wrapper.add(IndependentPanel.this,c.rc(2,2));
            // Creates promptText and messageText, so setMessage and setPrompt write here from now
            // on instead of to the content frame.
            wrapper.add(addMessagePanel(),c.rc(4,2));
            // Place the wrapper position into the window
            frame.getContentPane().add(wrapper,BorderLayout.CENTER);
            frame.setSize(600,600);
    
            frame.pack();
		   	frame.setVisible(true);  
            // Registers the window only after it is shown.
            windowAddActions();
            return true;
        } else {
        // check the panel's own menu choices
    	    String options[] = getPullOptions();
    	    // Any other selection is accepted only if it matches one of getPullOptions.
    	    for(int i=0;i<options.length;i++) {
    	        if(selection.equals(options[i])) return true;
    	    }
        }
        return false;
    }
    /**
     * Null means no menu. A single empty string makes setParentPanel remove an existing menu.
     */
    public String[] getPullOptions() {
        return null;
    }
    public boolean isTearOff() {
    	return false;
    }
	/**
	 * The component in row 2, which takes all extra space; null until setMainArea is called.
	 */
	JComponent mainArea = null;
	public void setMainArea(JComponent comp) {
		mainArea = comp;
		add(comp,constraints.rc(2,1));		
	}
    /**
     * Panels without a pin count as pinned, so MultiSplitPane never replaces or removes them as
     * unpinned.
     */
    public boolean isPinned() {
        if(pinButton != null) {
            return pinButton.isPinned();
        }
        return true;
    }
    /**
     * Each press flips pinIn and swaps the icon between pushpin.gif and pushpinIn.gif.
     */
    class PushPin extends ImageButton {
        boolean pinIn = false;
        PushPin() {
            super("Pin",
                        IndependentPanel.class.getResource("icons/pushpin.gif"),                                                            null,0,100,null);
        }

            public void actionPerformed(java.awt.event.ActionEvent e) {
                super.actionPerformed(e);
                if(pinIn) {
                    pinIn = false;
                    setIcons(IndependentPanel.class.getResource("icons/pushpin.gif"),null);
                } else {
                    pinIn = true;
                    setIcons(IndependentPanel.class.getResource("icons/pushpinIn.gif"),null);
                }
            }
            public boolean isPinned() {
                return pinIn;
            }                                                                                                                       
        };   
        /**
         * Creates a fresh pin on each call and points pinButton at the newest one.
         */
        public void addPushPin() {
            pinButton = new PushPin();
            topPanel.add(pinButton);
        }
    
    public JPanel getUserArea() {
        return userArea;
    }
    /**
     * The hooks run in order: beforeRemoval, detach from the parent, then afterRemoval.
     */
    public void closeAction() {
       beforeRemoval();
       if(parentPanel != null) {
           // MultiSplitPane.removePanel also updates its panel list and rebuilds its panes. A
           // plain split pane just drops the component.
           if(parentPanel instanceof MultiSplitPane) {
               ((MultiSplitPane) parentPanel).removePanel(this);
           } else {
               parentPanel.remove(this);
           }
       }
       afterRemoval();
    }
    /**
     * Clearing the parent also refreshes the menu choices; lostFocus repaints the border
     * unfocused.
     */
    public void afterRemoval() {
    	setParentPanel(null);
    	lostFocus();
    }
    public void beforeRemoval() {
    	//nothing happens here, can be overridden
    }
    public JSplitPane getParentPanel() {
        return parentPanel;
    }
    /**
     * Each call re-reads getPullOptions into the menu. If it returns exactly {""}, the menu is
     * removed and set to null, and it is not restored later.
     */
    public void setParentPanel(JSplitPane pane) {
        parentPanel = pane;
        if(menu != null) {
            String[] choices = getPullOptions();
            if(choices.length == 1 && choices[0].equals("")) {
            	topPanel.remove(menu);
            	menu = null;
            } else {
            	menu.menuChoices = getPullOptions();            
            }
        }
    }
    /**
     * Repaints so the border switches to the blue focus bevel.
     */
    public void gotFocus() {
        focusHolder = true;
        invalidate();
        repaint();
    }
    public void lostFocus() {
        focusHolder = false;
        invalidate();
        repaint();
    }
    /**
     * Repaints so the border picks BLUE or the lighter blue from the window's new active state.
     */
    public void windowActiveChange(java.awt.Window win) {
        invalidate();
        repaint();
    }
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {
        requestFocus();
    }
    public void mouseReleased(MouseEvent e) {}
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Ignores a null title. The new label keeps the old icon but is appended at the end of the
     * header, after the buttons, not in the old label's place.
     */
    public void resetTitle(String title) {
        if(title != null) {
            this.title=title;
            JLabel titleLab = new JLabel(title);
            if(titleLabel != null) {
                titleLab.setIcon(titleLabel.getIcon());
                topPanel.remove(titleLabel);
            }
            titleLabel=titleLab;
            topPanel.add(titleLabel);
        }    
    }
    
    public void fixStates() {
    	
    }
    /**
     * Returns the title, or null for an untitled panel.
     */
    public String toString() {
        return title;
    }
	public JComponent getMainArea() {
		return mainArea;
	}
	/**
	 * Default only repaints; MultiSplitPane.updateForNewObject calls this on each of its panels.
	 */
	public void updateForNewObject(Object obj) {
		invalidate();
		repaint();
	}
	/**
	 * Returns false, so by default this panel does not take the overall focus.
	 */
	public boolean canHoldOverallFocus() {return false;}
	public WindowListener getCatchClose() {
		return catchClose;
	}
	/**
	 * Prompt goes left in column 1 and message right in column 2. Both columns are weighted
	 * equally, so they share the strip's width.
	 */
	public JPanel addMessagePanel() {
		JPanel messagePanel = new JPanel();
		HIGConstraints c = new HIGConstraints();
		HIGLayout lay = new HIGLayout(new int[3],new int[3]);
		lay.setColumnWeight(1,1);
		lay.setColumnWeight(2,1);
		lay.setRowWeight(1,1);
		c.setHCorrection(5,0);
		messagePanel.setLayout(lay);
		messagePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		promptText = new JLabel("",SwingConstants.LEFT);
		c.setHCorrection(0,0);
		messageText = new JLabel("",SwingConstants.RIGHT);
		// make sure that the message area does not shrink down to nothing.
		messageText.setText(" ");
		messagePanel.add(promptText,c.rc(1,1));
		messagePanel.add(messageText,c.rc(1,2));
		return messagePanel;
	}
	protected JLabel promptText;
	protected JLabel messageText;
	/**
	 * Null or empty text becomes a single space so the label keeps its height. A panel without a
	 * message strip passes the message to the application's content frame.
	 */
	public void setMessage(String message) {
		if(messageText == null) {
			MainApplication.getApp().getContentFrame().setMessage(message);
			return;
		}
		if(message == null) {
			messageText.setText(" ");
		} else if(message.length() == 0) {
			messageText.setText(" ");
		} else {
			messageText.setText(message);
		}
	}
	/**
	 * Same fallback and blank handling as setMessage, applied to the prompt label.
	 */
	public void setPrompt(String message) {
		if(promptText == null) {
			MainApplication.getApp().getContentFrame().setPrompt(message);
			return;
		}
		if(message == null) {
			promptText.setText(" ");
		} else if(message.length() == 0) {
			promptText.setText(" ");
		} else {			
			promptText.setText(message);
		}
	}
	public boolean isFocusHolder() {
		return focusHolder;
	}
   
   
}

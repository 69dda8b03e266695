/*
 * A JWindow that records every listener added through its eight add overrides, so that dispose can
 * detach them again. Dispose runs in a fixed order. It blocks further offscreen image creation and
 * hides the window. It then empties the content pane and root pane and drops the root pane and
 * accessible context. Last, it removes each recorded listener and calls the superclass dispose.
 * The BeanInfo methods supply no descriptors: each returns null, or -1 for the two default
 * indices.
 */
package anl.output;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JWindow;
import javax.swing.RepaintManager;

public class OutputWindow extends JWindow implements Cloneable, Serializable, BeanInfo {
		//Fields.
	static final long serialVersionUID = 1068295226871889286L;
	/**
	 * Set only by dispose; once true, createImage returns null for the rest of the window's life.
	 */
	private boolean doNotRepaint = false;
	/**
	 * Null until the first add call or getListenerList; holds one entry per add call, so a
	 * listener added twice appears twice, and dispose resets it to null.
	 */
	private Vector listenerVector = null;
		//Constructors.
	public OutputWindow() {
		super();
		}
	public OutputWindow(Frame owner) {
		super(owner);
		}
	public OutputWindow(Window owner) {
		super(owner);
		}
	public void addComponentListener(ComponentListener l) {
		super.addComponentListener(l);
		// Called only to create the vector when it is still null; the return value is ignored and
		// the field is used directly on the next line.
		getListenerList();
		listenerVector.add(l);
		}
	public void addContainerListener(ContainerListener l) {
		super.addContainerListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addInputMethodListener(InputMethodListener l) {
		super.addInputMethodListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addMouseMotionListener(MouseMotionListener l) {
		super.addMouseMotionListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	public void addWindowListener(WindowListener l) {
		super.addWindowListener(l);
		getListenerList();
		listenerVector.add(l);
		}
	/**
	 * Returns the live vector, not a copy, so changes made through it alter what dispose later
	 * removes.
	 */
	public Vector getListenerList() {
		if (listenerVector == null) {
			listenerVector = new Vector();
			}
		return(listenerVector);
		}
	public Image createImage(int _width, int _height) {
		if (doNotRepaint) {
			return(null);
			}
		return(super.createImage(_width, _height));
		}
	public void dispose() {
		doNotRepaint = true;
		// Asks the RepaintManager for an offscreen buffer at the window's current width and
		// height; the returned image is not kept.
		RepaintManager.currentManager(this).getOffscreenBuffer(this, getWidth(), getHeight());
		setVisible(false);
		if (getRootPane() != null) {
			if (getContentPane() != null) {
				// The content pane is emptied first and then given a single new button, which
				// requests focus.
				removeAll(getContentPane());
				JButton button = new JButton();
				getContentPane().add(button);
				button.requestFocus();
				button = null;
				}
			// The content pane sits inside the root pane, so this recursive pass also detaches it
			// along with the button added above.
			removeAll(getRootPane());
			JButton button = new JButton();
			getRootPane().add(button);
			button.requestFocus();
			button = null;
			// Once the root pane is null, the getRootPane check above fails, so a second dispose
			// call skips this whole block.
			setRootPane(null);
			}
		accessibleContext = null;
		if (listenerVector != null) {
			Enumeration en = listenerVector.elements();
			while (en.hasMoreElements()) {
				// Each entry is removed under every listener type it implements. The vector holds
				// one entry per add call.
				EventListener el = (EventListener) (en.nextElement());
				if (el instanceof ComponentListener) {
					removeComponentListener((ComponentListener) el);
					}
				if (el instanceof ContainerListener) {
					removeContainerListener((ContainerListener) el);
					}
				if (el instanceof FocusListener) {
					removeFocusListener((FocusListener) el);
					}
				if (el instanceof InputMethodListener) {
					removeInputMethodListener((InputMethodListener) el);
					}
				if (el instanceof KeyListener) {
					removeKeyListener((KeyListener) el);
					}
				if (el instanceof MouseListener) {
					removeMouseListener((MouseListener) el);
					}
				if (el instanceof MouseMotionListener) {
					removeMouseMotionListener((MouseMotionListener) el);
					}
				if (el instanceof WindowListener) {
					removeWindowListener((WindowListener) el);
					}
				}
			}
		// Reset after removal so that any later add call starts a fresh vector.
		listenerVector = null;
		// The superclass dispose comes last, after components and listeners are detached.
		super.dispose();
		}
	/**
	 * Depth first: each child at index 0 is emptied before it is removed, so the loop ends when
	 * the count reaches zero. For [A containing B, then C], B is removed from A, then A, then C. A
	 * null container returns at once.
	 */
	private void removeAll(Container ct) {
		while ((ct != null) && (ct.getComponentCount() > 0)) {
			Component inner = ct.getComponent(0);
			if (inner instanceof Container) {
				removeAll((Container) inner);
				}
			ct.remove(0);
			}
		}
		//Methods used in the BeanInfo interface.
	public BeanInfo[] getAdditionalBeanInfo() {
		return(null);
		}
	public BeanDescriptor getBeanDescriptor() {
		return(null);
		}
	public int getDefaultEventIndex() {
		return(-1);
		}
	public int getDefaultPropertyIndex() {
		return(-1);
		}
	public EventSetDescriptor[] getEventSetDescriptors() {
		return(null);
		}
	public Image getIcon(int iconKind) {
		return(null);
		}
	public MethodDescriptor[] getMethodDescriptors() {
		return(null);
		}
	public PropertyDescriptor[] getPropertyDescriptors() {
		return(null);
		}
	}

package anl.output;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.JFrame;
import javax.swing.RepaintManager;

/**
 * JFrame that records every listener added to it and, on dispose, empties its panes and removes
 * those listeners before the normal dispose.
 */
public class OutputFrame extends JFrame implements Cloneable, Serializable,
		BeanInfo {

	// BEGIN ATTRIBUTES

	static final long serialVersionUID = 1068295226871889286L;

	private boolean doNotRepaint = false;

	/**
	 * Filled only by the add*Listener overrides below. dispose enumerates it to remove each
	 * listener, then sets it to null.
	 */
	private Vector listenerVector = new Vector();

	// END ATTRIBUTES

	// BEGIN CONSTRUCTION

	/**
	 * Class constructor.
	 */
	public OutputFrame() {
		this("");
	}

	/**
	 * Class constructor; ensures that the frame gets disposed when the user
	 * clicks the close button on the frame.
	 */
	public OutputFrame(String newTitle) {
		super(newTitle);
		// Closing the window disposes it. This adapter goes through the overridden
		// addWindowListener, so it is recorded and removed like any other listener.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	// END CONSTRUCTION

	// BEGIN OVERRIDE FUNCTIONS

	/**
	 * When overriding the addComponent() method, add the listener specified to
	 * the listenerVector and call super.addComponent(). This will ensure that
	 * the listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            ComponentListener to be added to the frame.
	 */
	public void addComponentListener(ComponentListener l) {
		// Every add override registers with the superclass first and then records the listener.
		// The remove methods are not overridden, so removing a listener never touches
		// listenerVector.
		super.addComponentListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addContainer() method, add the listener specified to
	 * the listenerVector and call super.addContainer(). This will ensure that
	 * the listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            ContainerListener to be added to the frame.
	 */
	public void addContainerListener(ContainerListener l) {
		super.addContainerListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addFocus() method, add the listener specified to the
	 * listenerVector and call super.addFocus(). This will ensure that the
	 * listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            FocusListener to be added to the frame.
	 */
	public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addInputMethod() method, add the listener specified
	 * to the listenerVector and call super.addInputMethod(). This will ensure
	 * that the listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            InputMethodListener to be added to the frame.
	 */
	public void addInputMethodListener(InputMethodListener l) {
		super.addInputMethodListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addKey() method, add the listener specified to the
	 * listenerVector and call super.addKey(). This will ensure that the
	 * listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            KeyListener to be added to the frame.
	 */
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addMouse() method, add the listener specified to the
	 * listenerVector and call super.addMouse(). This will ensure that the
	 * listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            MouseListener to be added to the frame.
	 */
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addMouseMotion() method, add the listener specified
	 * to the listenerVector and call super.addMouseMotion(). This will ensure
	 * that the listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            MouseMotionListener to be added to the frame.
	 */
	public void addMouseMotionListener(MouseMotionListener l) {
		super.addMouseMotionListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the addWindow() method, add the listener specified to the
	 * listenerVector and call super.addWindow(). This will ensure that the
	 * listener is removed when the frame is disposed.
	 *
	 * @param l
	 *            WindowListener to be added to the frame.
	 */
	public void addWindowListener(WindowListener l) {
		super.addWindowListener(l);
		listenerVector.add(l);
	}

	/**
	 * When overriding the createImage() method, return null if the frame has
	 * been disposed.
	 *
	 * @param _width
	 *            Width of the frame.
	 * @param _height
	 *            Height of the frame.
	 * @return null if the frame has been "disposed"; super.createImage
	 *         otherwise.
	 */
	public Image createImage(int _width, int _height) {
		// Once dispose has begun, no image is created and callers get null.
		if (doNotRepaint)
			return null;
		else
			return super.createImage(_width, _height);
	}

	/**
	 * When overriding the dispose() method, remove all listeners, remove all
	 * components, and clear the content pane.
	 */
	public void dispose() {
		// Set before any teardown, so paints triggered while the panes are being emptied get no
		// offscreen image.
		doNotRepaint = true;
		RepaintManager.currentManager(this).getOffscreenBuffer(this, getWidth(),
				getHeight());
		setVisible(false);
		// JFrame.getContentPane goes through the root pane. After setRootPane(null), a second
		// dispose must skip this block.
		if (getRootPane() != null) {
			if (getContentPane() != null) {
				removeAll(getContentPane());
				// After each pane is emptied, a new button is added and asked for focus, so focus
				// does not stay on a removed component.
				JButton button = new JButton();
				getContentPane().add(button);
				button.requestFocus();
				button = null;
			}
			removeAll(getRootPane());
			JButton button = new JButton();
			getRootPane().add(button);
			button.requestFocus();
			button = null;
			setRootPane(null);
		}
		accessibleContext = null;
		// Null after the first dispose, which makes a repeated dispose skip listener removal. Any
		// add*Listener call after dispose throws NullPointerException.
		if (listenerVector != null) {
			Enumeration en = listenerVector.elements();
			while (en.hasMoreElements()) {
				EventListener el = (EventListener) en.nextElement();
				// Each entry is removed under every listener type it implements.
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
					this.removeMouseListener((MouseListener) el);
				}
				if (el instanceof MouseMotionListener) {
					this.removeMouseMotionListener((MouseMotionListener) el);
				}
				if (el instanceof WindowListener) {
					this.removeWindowListener((WindowListener) el);
				}
			}
		}
		listenerVector = null;
		super.dispose();
	}

	/**
	 * Remove all components from the component passed in as a paramemter, as
	 * well as all component of that component.
	 *
	 * @param ct
	 *            Component to remove.
	 */
	private void removeAll(Container ct) {
		// Depth first: each child's own children are removed before the child itself is taken from
		// index 0, until the container is empty. A null container is a no-op.
		while ((ct != null) && (ct.getComponentCount() > 0)) {
			Component inner = ct.getComponent(0);
			if (inner instanceof Container) {
				removeAll((Container) inner);
			}
			ct.remove(0);
		}
	}

	/**
	 * Shows the frame by calling super.setVisible(true).
	 */
	public void setVisible() {
		// An overload, not an override. setVisible(boolean) still behaves as in JFrame.
		super.setVisible(true);
	}

	// END OVERRIDE FUNCTIONS

	// BEGIN BEAN INFORMATION FUNCTIONS

	/**
	 * This method returns an array of additional beans that represent the
	 * aggregation of this bean that should be made visible to builders. You
	 * should return 'null' if there are no aggregate beans. Builders will make
	 * both the outer bean and the aggregate beans visible.
	 *
	 * @return null.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}

	/**
	 * A bean may have a "customizer" class that provides a complete custom GUI
	 * for customizing the bean. getBeanDescriptor() therefore returns a
	 * BeanDescriptor object containing the following information: - Gets the
	 * bean's Class object and its "customizer" class. - Gets displayed name,
	 * short description, and keywords. - Determines whether the bean is "hidden"
	 * from being visible in tool boxes. - Gets default locale-specific icons for
	 * the bean. - Gets any other arbitrary tagged values relevant to the bean.
	 *
	 * @return null - no BeanDescriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * This method returns the index into the list of from getEventSetDescriptor
	 * that defines the default event set for the target class.
	 *
	 * @return -1 - No relevant default event set.
	 */
	public int getDefaultEventIndex() {
		return -1;
	}

	/**
	 * This method returns the index of the property in the
	 * PropertyDescriptor[] that defines the "default" property for this
	 * target java Bean.
	 *
	 * @return The value -1 (no default property).
	 */
	public int getDefaultPropertyIndex() {
		return -1;
	}

	/**
	 * This method returns an image object that can be used to represent the
	 * bean in toolboxes, toolbars, etc.
	 *
	 * @param iconKind
	 *            (ignored) The kind of icon requested.
	 * @return null.
	 */
	public java.awt.Image getIcon(int iconKind) {
		return null;
	}

	/**
	 * This method returns an array of EventSetDescriptors from the available
	 * event set descriptors for the target class.
	 *
	 * @return null - No EventSetDescriptors.
	 */
	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}

	/**
	 * This method returns an array of MethodDescriptor objects describing the
	 * set of methods that can be invoked on the target bean.
	 *
	 * @return null.
	 */
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	/**
	 * This method returns an array of PropertyDescriptors describing the
	 * editable properties supported by the target bean. null signifies no
	 * properties are being returned.
	 *
	 * @return null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

}

package anl.query.gui;

import static anl.gui.window.dialog.DialogDriver.click;

import anl.query.DefaultQuerySummary;
import anl.query.SimpleExampleQueryObject;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;

/**
 * Drives the query windows from the tests, which extend it: every call runs on the event thread,
 * and every window a test leaves open is disposed after it.
 */
class Gui {

    @After
    public void close() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
    }

    static SimpleExampleQueryObject[] objs;

    /** Three objects: field1 1..3, field4 true/false/true, A 5/7/9. */
    static DefaultQuerySummary sample() {
        DefaultQuerySummary qs = new DefaultQuerySummary();
        objs = new SimpleExampleQueryObject[3];
        for (int i = 0; i < 3; i++) {
            objs[i] = new SimpleExampleQueryObject();
            objs[i].field1 = i + 1;
            objs[i].field2 = i + 0.5f;
            objs[i].field3 = i + 1;
            objs[i].field4 = i != 1;
            objs[i].data.put("A", 5 + 2 * i);
            qs.addObject(objs[i]);
        }
        return qs;
    }

    static <T> T edt(Callable<T> c) throws Exception {
        Object[] rv = new Object[1];
        Exception[] ex = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                rv[0] = c.call();
            } catch (Exception e) {
                ex[0] = e;
            }
        });
        if (ex[0] != null)
            throw ex[0];
        return (T) rv[0];
    }

    /** Calls a (private) method of o's class or its superclasses by name and argument count. */
    static <T> T call(Object o, String name, Object... args) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return (T) m.invoke(o, args);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
        throw new NoSuchMethodException(name);
    }

    static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Clicks OK or Cancel in the dialog's own button row. */
    static void press(Window w, String text) throws Exception {
        java.lang.reflect.Field f = anl.gui.window.dialog.OKWindow.class.getDeclaredField("buttonPanel");
        f.setAccessible(true);
        click((Container) f.get(w), text);
    }

    /** Waits (up to 10 s) until the condition, checked on the event thread, holds. */
    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 200 && !Gui.<Boolean>edt(c); i++)
            Thread.sleep(50);
    }

    /** Starts a click that opens a modal window, and returns that window once it shows. */
    static <W extends Window> W clickOpening(Runnable click, Class<W> cls) throws Exception {
        SwingUtilities.invokeLater(click);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (cls.isInstance(w) && w.isShowing())
                    return (W) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " opened");
    }

    /** Types text into a field as the user does: the field hears the key release. */
    static void type(JTextComponent f, String text) throws Exception {
        edt(() -> {
            f.setText(text);
            KeyEvent e = new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
            for (java.awt.event.KeyListener l : f.getKeyListeners())
                l.keyReleased(e);
            return null;
        });
    }

    /** Selects the nodes whose user objects print as these texts. */
    static void selectText(JTree tree, String... texts) throws Exception {
        edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            java.util.List<TreePath> paths = new java.util.ArrayList<>();
            for (String t : texts)
                for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                    if (t.equals(String.valueOf(n.getUserObject())))
                        paths.add(new TreePath(n.getPath()));
                }
            tree.setSelectionPaths(paths.toArray(new TreePath[0]));
            return null;
        });
    }

    /** Selects the node holding this user object. */
    static void select(JTree tree, Object userObject) throws Exception {
        edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (userObject.equals(n.getUserObject())) {
                    tree.setSelectionPath(new TreePath(n.getPath()));
                    return null;
                }
            }
            throw new AssertionError("no node " + userObject);
        });
    }
}

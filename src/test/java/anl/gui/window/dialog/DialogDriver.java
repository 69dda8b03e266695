/*
 * Helpers let tests drive Swing dialogs. A constructor or show call that blocks runs on a daemon
 * worker through start, and result reads its value with a timeout. Dialogs are found by polling
 * the showing windows for an exact title. Buttons are found by depth-first search of components
 * and clicked on the event thread.
 */
package anl.gui.window.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Drives dialogs from tests: modal ones are opened on their own thread and found by title. */
public class DialogDriver {

	/**
	 * The daemon thread cannot keep the JVM alive if a dialog is never closed.
	 */
	public static <T> FutureTask<T> start(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
		return task;
	}

	public static <T> T result(FutureTask<T> task) throws Exception {
		// This waits at most ten seconds, after which get throws a TimeoutException.
		return task.get(10, TimeUnit.SECONDS);
	}

	/** Presses the button on the dialog with this title once it shows, while the caller opens it. */
	public static FutureTask<Void> answer(final String title, final String text) {
		// Runs on its own thread, so the caller may block while opening the modal dialog.
		return start(new Callable<Void>() { public Void call() throws Exception {
			click(dialog(title), text);
			return null;
		} });
	}

	public static Dialog dialog(String title) throws InterruptedException {
		// Polls 200 times at 50 ms, up to about ten seconds, and matches only showing dialogs
		// whose title is exactly equal.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog titled " + title);
	}

	/**
	 * Searches depth-first in component order through all nested containers; c itself is not
	 * checked.
	 */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * Returns the first button in that order whose text matches exactly.
	 */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	public static void click(Container c, String text) throws Exception {
		final AbstractButton b = button(c, text);
		// doClick runs inside invokeAndWait, so a click that opens a modal dialog does not return
		// until that dialog closes.
		edt(new Runnable() { public void run() { b.doClick(); } });
	}

	/** Closes the window as its title bar's close box does. */
	public static void close(final Window w) throws Exception {
		edt(new Runnable() { public void run() {
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		} });
	}

	/**
	 * Waits for r to finish on the event thread; SwingUtilities throws if this is called from that
	 * thread itself.
	 */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}

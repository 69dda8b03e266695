/*
 * Exercises the modal ErrorWindow, WarningWindow and SaveWarningWindow. Each window is built
 * inside a task from DialogDriver.start, its dialog is found by title and one of its buttons is
 * pressed. Only then is the built window read back through result. The checks cover the owner a
 * null parent falls back to, the option pane's icon type and message lines, and which button sets
 * continueFlag and saveFirst.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import anl.gui.window.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

public class MessageWindowsTest {

	@Test
	public void errorWindowShowsLinesWithErrorIconUnderDefaultParent() throws Exception {
		final JFrame frame = new JFrame("App");
		MainApplication app = new MainApplication() { };
		app.setFrame(frame); // the application's frame parents its dialogs
		try {
			FutureTask<Object> task = start(new Callable<Object>() {
				public Object call() {
					return new ErrorWindow(null, "Oops", new String[] {"line one", "line two"});
				}
			});
			// The dialog is found by the title passed to ErrorWindow; with a null parent its owner
			// must be the frame given to the application.
			java.awt.Dialog d = dialog("Oops");
			assertSame(frame, d.getOwner());
			JOptionPane pane = all(d, JOptionPane.class).get(0);
			assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
			// The message reaches the option pane as an Object array with one entry per line, in
			// order.
			assertEquals(Arrays.asList("line one", "line two"), Arrays.asList((Object[]) pane.getMessage()));
			click(d, "OK");
			result(task);
		} finally {
			// The frame is cleared before disposal so that dialogs built later with a null parent
			// are not given this disposed frame as owner.
			app.setFrame(null);
			frame.dispose();
		}
	}

	@Test
	public void warningWindowContinuesOnlyOnFirstButton() throws Exception {
		FutureTask<WarningWindow> go = start(new Callable<WarningWindow>() {
			public WarningWindow call() {
				return new WarningWindow(null, "Warn go", "Delete?", JOptionPane.WARNING_MESSAGE, "Delete");
			}
		});
		click(dialog("Warn go"), "Delete");
		// Pressing the custom first button, here Delete, sets continueFlag; Cancel in the short
		// constructor's dialog leaves it false.
		assertTrue(result(go).continueFlag);

		FutureTask<WarningWindow> stop = start(new Callable<WarningWindow>() {
			public WarningWindow call() {
				return new WarningWindow(null, "Warn stop", "Delete?");
			}
		});
		click(dialog("Warn stop"), "Cancel");
		assertFalse(result(stop).continueFlag);
	}

	@Test
	public void saveWarningAnswers() throws Exception {
		final JFrame frame = new JFrame("Editor");
		try {
			FutureTask<SaveWarningWindow> yes = start(new Callable<SaveWarningWindow>() {
				public SaveWarningWindow call() {
					return new SaveWarningWindow(frame, "notes");
				}
			});
			click(dialog("Editor Window"), "Yes");
			assertTrue(result(yes).continueFlag);
			assertTrue(result(yes).saveFirst);

			FutureTask<SaveWarningWindow> no = start(new Callable<SaveWarningWindow>() {
				public SaveWarningWindow call() {
					// Passing a list of changed items does not alter how No maps onto the two
					// flags.
					return new SaveWarningWindow(frame, "notes", new ArrayList<String>(Arrays.asList("changed")));
				}
			});
			click(dialog("Editor Window"), "No");
			assertTrue(result(no).continueFlag);
			assertFalse(result(no).saveFirst);

			FutureTask<SaveWarningWindow> cancel = start(new Callable<SaveWarningWindow>() {
				public SaveWarningWindow call() {
					return new SaveWarningWindow(frame, "notes");
				}
			});
			click(dialog("Editor Window"), "Cancel");
			assertFalse(result(cancel).continueFlag);
		} finally {
			frame.dispose();
		}
	}
}

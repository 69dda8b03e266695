/*
 * Tests the dialog classes in this package. The blocking ones are built or shown on a worker
 * thread through DialogDriver, found by title and answered with button clicks. The tests read back
 * OKWindow's doAction gate and the default parent taken from MainApplication. They also cover
 * selections and the All option in CheckBoxWindow, filename cleaning, description text or cancel,
 * progress counts, and WizardWindow's card stack with its Back, Next, Finish and close handling.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import anl.gui.window.MainApplication;

import java.awt.Dialog;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class DialogsTest {

	JFrame frame = new JFrame("Owner");

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void okWaitsForDoActionAndNullOwnerTakesDefaultParent() throws Exception {
		MainApplication app = new MainApplication() { };
		app.setFrame(frame); // the application's frame parents its dialogs
		// One-element arrays let the anonymous classes read a flag the test changes and hand the
		// window back from the worker thread.
		final boolean[] allow = {false};
		final OKWindow[] win = new OKWindow[1];
		try {
			FutureTask<Boolean> task = start(new Callable<Boolean>() {
				public Boolean call() {
					// The cast picks the Frame overload; a null owner falls back to the
					// application's frame, as the assertSame below shows.
					win[0] = new OKWindow((java.awt.Frame) null, "Gate", true) {
						public boolean doAction() { return allow[0]; }
					};
					win[0].pack();
					win[0].setVisible(true); // blocks until OK succeeds
					return true;
				}
			});
			Dialog d = dialog("Gate");
			assertSame(frame, win[0].getParentFrame());
			// While doAction returns false, OK leaves the dialog showing.
			click(d, "OK");
			assertTrue(d.isShowing());
			allow[0] = true;
			click(d, "OK");
			assertTrue(result(task));
			// Once doAction returns true, the dialog is disposed and setVisible returns.
			assertFalse(d.isDisplayable());
		} finally {
			// The frame is cleared so later tests do not inherit it as the default parent.
			app.setFrame(null);
		}
	}

	@Test
	public void checkBoxWindowReturnsSelection() throws Exception {
		FutureTask<CheckBoxWindow> some = start(new Callable<CheckBoxWindow>() {
			public CheckBoxWindow call() {
				// "b" starts ticked and the test ticks "c", so the labels come back as b, c in
				// option order with indices 1 and 2.
				return new CheckBoxWindow(frame, "Pick some", new String[] {"a", "b", "c"}, new String[] {"b"});
			}
		});
		Dialog d = dialog("Pick some");
		click(d, "c");
		click(d, "OK");
		CheckBoxWindow w = result(some);
		assertTrue(w.selectedOK);
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(w.getSelectedLabels()));
		assertArrayEquals(new int[] {1, 2}, w.getSelectedIndices());

		FutureTask<CheckBoxWindow> every = start(new Callable<CheckBoxWindow>() {
			public CheckBoxWindow call() {
				// With no preset selection, the "All of the above" box ticks all three options.
				return new CheckBoxWindow(frame, "Pick all", new String[] {"a", "b", "c"}, null);
			}
		});
		d = dialog("Pick all");
		click(d, "All of the above");
		click(d, "OK");
		assertArrayEquals(new int[] {0, 1, 2}, result(every).getSelectedIndices());

		FutureTask<CheckBoxWindow> none = start(new Callable<CheckBoxWindow>() {
			public CheckBoxWindow call() {
				return new CheckBoxWindow(frame, "Pick none", new String[] {"a"}, null);
			}
		});
		click(dialog("Pick none"), "Cancel");
		// Cancel leaves selectedOK false.
		assertFalse(result(none).selectedOK);
	}

	@Test
	public void filenameWindowDropsBadCharacters() throws Exception {
		FutureTask<FilenameWindow> task = start(new Callable<FilenameWindow>() {
			public FilenameWindow call() {
				return new FilenameWindow(frame, "Name it", "File:", true);
			}
		});
		final Dialog d = dialog("Name it");
		edt(new Runnable() { public void run() {
			// The spaces, "?", "/" and "*" are dropped, so "my file?/x*.txt" becomes
			// "myfilex.txt".
			all(d, JTextField.class).get(0).setText("my file?/x*.txt");
		} });
		click(d, "OK");
		assertEquals("myfilex.txt", result(task).getFilename());
	}

	@Test
	public void descriptionWindowGivesTextOrCancel() throws Exception {
		FutureTask<DescriptionWindow> ok = start(new Callable<DescriptionWindow>() {
			public DescriptionWindow call() {
				return new DescriptionWindow(frame, "Describe", true, "old");
			}
		});
		final Dialog d = dialog("Describe");
		edt(new Runnable() { public void run() {
			all(d, JTextArea.class).get(0).setText("new text");
		} });
		click(d, "OK");
		assertFalse(result(ok).wasCancelled());
		assertEquals("new text", result(ok).getDescription());

		FutureTask<DescriptionWindow> closed = start(new Callable<DescriptionWindow>() {
			public DescriptionWindow call() {
				return new DescriptionWindow(frame, "Describe again", true, "old");
			}
		});
		// Closing with the close box counts as cancelling.
		close(dialog("Describe again"));
		assertTrue(result(closed).wasCancelled());
	}

	@Test
	public void progressDialogCountsAndRelabels() throws Exception {
		// The bar runs from 0 to 10; one step plus three steps gives 4, and updateProgress then
		// sets the value to 9 directly along with a new message.
		ProgressDlg p = new ProgressDlg(frame, "Working", "Loading", 0, 10, false, null);
		p.incrementProgress();
		p.incrementProgress(3);
		assertEquals(4, p.progBar.getValue());
		p.updateProgress(9, "Almost");
		assertEquals(9, p.progBar.getValue());
		assertEquals("Almost", p.messageLbl.getText());
		p.dispose();
	}

	/**
	 * The constructor shows the wizard and returns, so tests build it on their own thread. The
	 * first card enables only Next and Cancel, and nextAction pushes the second card with Back,
	 * Finish and Cancel.
	 */
	static class TwoStepWizard extends WizardWindow {
		boolean cancelled, finished;
		TwoStepWizard(JFrame fr, String title) {
			super(fr, title, false);
			addCard(new JLabel("first"), "one");
			addCard(new JLabel("second"), "two");
			pushCard("one", new int[] {NEXT, CANCEL});
			pack();
			setVisible(true);
		}
		public void nextAction() { pushCard("two", new int[] {BACK, FINISH, CANCEL}); }
		public void cancelAction() { cancelled = true; super.cancelAction(); }
		public boolean doAction() { finished = true; return true; }
	}

	@Test
	public void wizardStepsThroughCards() throws Exception {
		TwoStepWizard w = new TwoStepWizard(frame, "Wizard");
		// Back is not among the first card's buttons, so it starts disabled.
		assertFalse(w.buttons[WizardWindow.BACK].isEnabled());
		click(w, "Next>");
		assertEquals("two", w.getCurrentCardName());
		assertTrue(w.buttons[WizardWindow.FINISH].isEnabled());
		// Back returns to the earlier card without calling nextAction.
		click(w, "<Back");
		assertEquals("one", w.getCurrentCardName());
		click(w, "Next>");
		// Finish calls doAction, and a true result disposes the wizard.
		click(w, "Finish");
		assertTrue(w.finished);
		assertFalse(w.isDisplayable());

		TwoStepWizard closed = new TwoStepWizard(frame, "Wizard closed");
		// The close box goes through cancelAction, which sets the flag before the superclass
		// disposes the window.
		close(closed);
		assertTrue(closed.cancelled);
		assertFalse(closed.isDisplayable());
	}
}

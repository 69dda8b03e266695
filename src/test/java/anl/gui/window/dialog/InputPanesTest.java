/*
 * Checks the static dialog helpers InitializedInputPane, PasswordPane and ChooserOptionPane. Each
 * call runs on a worker thread with a null parent, and the test finds its dialog by title and
 * fills or clicks it. The tests check the icon taken from UIManager for the message type, the
 * prefilled text, the returned values, and the results of Cancel.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

public class InputPanesTest {

	/** The icon the dialog shows, or null. */
	static Icon icon(Dialog d) {
		// Returns the first label that carries an icon, in depth-first component order.
		for (JLabel l : all(d, JLabel.class))
			if (l.getIcon() != null) return l.getIcon();
		return null;
	}

	@Test
	public void initializedInputReturnsEditedTextWithTheTypesIcon() throws Exception {
		FutureTask<Object> task = start(new Callable<Object>() {
			public Object call() {
				// ERROR_MESSAGE selects the look and feel's error icon, and "first" is put into
				// the field as the starting text.
				return InitializedInputPane.showInputDialog(null, "Name?", "Init input",
					JOptionPane.ERROR_MESSAGE, null, "first");
			}
		});
		final Dialog d = dialog("Init input");
		assertSame(UIManager.getIcon("OptionPane.errorIcon"), icon(d));
		final JTextField field = all(d, JTextField.class).get(0);
		assertEquals("first", field.getText());
		edt(new Runnable() { public void run() { field.setText("second"); } });
		click(d, "OK");
		assertEquals("second", result(task));
	}

	@Test
	public void cancelledInputGivesNull() throws Exception {
		FutureTask<Object> task = start(new Callable<Object>() {
			public Object call() {
				// The message can be an array, and Cancel gives null whatever the initial value.
				return InitializedInputPane.showInputDialog(null, new String[] {"a", "b"}, "Init cancel",
					JOptionPane.QUESTION_MESSAGE, null, "x");
			}
		});
		click(dialog("Init cancel"), "Cancel");
		assertNull(result(task));
	}

	@Test
	public void passwordPaneGivesUserAndPassword() throws Exception {
		FutureTask<Object> task = start(new Callable<Object>() {
			public Object call() {
				return PasswordPane.showPasswordDialog(null, "User:", "Password:", "Login",
					JOptionPane.WARNING_MESSAGE, null);
			}
		});
		final Dialog d = dialog("Login");
		assertSame(UIManager.getIcon("OptionPane.warningIcon"), icon(d));
		edt(new Runnable() { public void run() {
			all(d, JTextField.class).get(0).setText("scott");
			all(d, JPasswordField.class).get(0).setText("tiger");
		} });
		click(d, "OK");
		// The result is a Vector with the user name as a String at index 0 and the password as a
		// char array at index 1.
		Vector info = (Vector) result(task);
		assertEquals("scott", info.get(0));
		assertArrayEquals("tiger".toCharArray(), (char[]) info.get(1));
	}

	@Test
	public void chooserGivesSelectedValuesAndConfirmAnswers() throws Exception {
		FutureTask<Object[]> task = start(new Callable<Object[]>() {
			public Object[] call() {
				return ChooserOptionPane.showInputDialog(null, "Pick", "Chooser", JOptionPane.PLAIN_MESSAGE,
					null, new Object[] {"red", "green", "blue"});
			}
		});
		final Dialog d = dialog("Chooser");
		edt(new Runnable() { public void run() {
			all(d, JList.class).get(0).setSelectedIndices(new int[] {0, 2});
		} });
		click(d, "OK");
		// The list allows several selections and returns the chosen values in list order, here
		// indices 0 and 2.
		assertEquals(Arrays.asList("red", "blue"), Arrays.asList(result(task)));

		FutureTask<Integer> confirm = start(new Callable<Integer>() {
			public Integer call() {
				return ChooserOptionPane.showConfirmDialog(null, new JLabel("Sure?"), "Confirm",
					JOptionPane.OK_CANCEL_OPTION);
			}
		});
		click(dialog("Confirm"), "Cancel");
		// Cancel on the confirm dialog returns JOptionPane's CANCEL_OPTION.
		assertEquals(JOptionPane.CANCEL_OPTION, (int) result(confirm));
	}
}

/*
 * Tests the file-choosing dialogs. FileWindow preselects a file and returns its canonical path, or
 * null on Cancel, and creates missing parent directories. FilePanel refuses names with certain
 * characters through a modal message. The JFileChooser-based DirectoryWindow returns the chosen
 * folder. PathWindow moves to the parent folder with ".." and returns the picked path, or null on
 * Cancel or close. Each dialog is opened on a worker thread and driven through DialogDriver.
 */
package anl.gui.window.dialog;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChoosersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JFrame frame = new JFrame("Owner");

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * Returns the first file chooser nested in the dialog.
	 */
	static JFileChooser chooser(Dialog d) {
		return all(d, JFileChooser.class).get(0);
	}

	@Test
	public void fileWindowStartsOnTheGivenFileAndReturnsIt() throws Exception {
		final File data = tmp.newFile("data.txt");
		FutureTask<FileWindow> task = start(new Callable<FileWindow>() {
			public FileWindow call() {
				return new FileWindow(frame, "Open data", data.getPath());
			}
		});
		Dialog d = dialog("Open data");
		assertEquals(data.getCanonicalFile(), chooser(d).getSelectedFile().getCanonicalFile());
		click(d, "OK");
		assertEquals(data.getCanonicalPath(), result(task).getFilename());

		// The folder "newdir" does not exist beforehand; after Cancel the parent directories have
		// been made, but the file has not.
		final File plan = new File(tmp.getRoot(), "newdir/out.txt");
		FutureTask<FileWindow> cancel = start(new Callable<FileWindow>() {
			public FileWindow call() {
				return new FileWindow(frame, "Save plan", plan.getPath());
			}
		});
		click(dialog("Save plan"), "Cancel");
		assertNull(result(cancel).getFilename());
		assertTrue("the directories are made", plan.getParentFile().isDirectory());
		assertFalse("the file name is no directory", plan.exists());
	}

	@Test
	public void filePanelRefusesBadNames() throws Exception {
		final FilePanel panel = new FilePanel(frame, "Save", tmp.getRoot().getPath());
		FutureTask<Integer> task = start(new Callable<Integer>() {
			public Integer call() {
				return panel.showSaveDialog(frame);
			}
		});
		final Dialog d = dialog("Save");
		edt(new Runnable() { public void run() {
			// A name containing "#" is refused.
			panel.setSelectedFile(new File(tmp.getRoot(), "bad#name.txt"));
		} });
		// approveSelection opens the modal "Invalid File Name" message, so it is posted with
		// invokeLater; edt would wait until that message closed.
		javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { panel.approveSelection(); } });
		click(dialog("Invalid File Name"), "OK");
		// The pause lets the event thread finish handling the refusal before the test checks that
		// the save dialog still shows.
		Thread.sleep(200);
		assertTrue(d.isShowing());
		edt(new Runnable() { public void run() {
			// Spaces and parentheses are accepted, so this approval closes the dialog with
			// APPROVE_OPTION.
			panel.setSelectedFile(new File(tmp.getRoot(), "good name(1).txt"));
			panel.approveSelection();
		} });
		assertEquals(JFileChooser.APPROVE_OPTION, (int) result(task));
		assertTrue(panel.getFilename().endsWith("good name(1).txt"));
	}

	@Test
	public void directoryWindowReturnsChosenDirectoryOrNull() throws Exception {
		final File sub = tmp.newFolder("sub");
		FutureTask<DirectoryWindow> task = start(new Callable<DirectoryWindow>() {
			public DirectoryWindow call() {
				return new DirectoryWindow(frame, "Pick dir", tmp.getRoot().getPath());
			}
		});
		final JFileChooser c = chooser(dialog("Pick dir"));
		edt(new Runnable() { public void run() {
			c.setSelectedFile(sub);
			c.approveSelection();
		} });
		// The result is the canonical path of the folder that was selected and approved.
		assertEquals(sub.getCanonicalPath(), result(task).getDirectoryName());

		FutureTask<DirectoryWindow> cancel = start(new Callable<DirectoryWindow>() {
			public DirectoryWindow call() {
				return new DirectoryWindow(frame, "Pick none", tmp.getRoot().getPath());
			}
		});
		click(dialog("Pick none"), "Cancel");
		assertNull(result(cancel).getDirectoryName());
	}

	@Test
	public void pathWindowGoesUpAndPicks() throws Exception {
		final File child = tmp.newFolder("child");
		new File(child, "leaf").mkdir();
		FutureTask<PathWindow> task = start(new Callable<PathWindow>() {
			public PathWindow call() {
				return new PathWindow(frame, "Path", child.getPath(), true);
			}
		});
		final Dialog d = dialog("Path");
		final PathWindow w = (PathWindow) d;
		// The list starts with ".." and then shows the subfolders, here the single folder "leaf".
		assertEquals("..", w.options.listModel.getElementAt(0));
		assertEquals("leaf", w.options.listModel.getElementAt(1));
		edt(new Runnable() { public void run() {
			w.options.setSelectedIndex(0);
			// Choosing ".." moves to the parent folder: the text field shows the temporary root,
			// and the list now holds "child".
			w.options.doEditAction(0);
		} });
		assertEquals(tmp.getRoot().getPath(), w.getNameTextField().getText());
		assertTrue(w.options.contains("child"));
		edt(new Runnable() { public void run() { w.options.setSelectedValue("child", false); } });
		click(d, "OK");
		// Picking "child" and pressing OK returns the same path that was passed in.
		assertEquals(child.getPath(), result(task).getFilename());

		FutureTask<PathWindow> cancel = start(new Callable<PathWindow>() {
			public PathWindow call() {
				return new PathWindow(frame, "Path none", child.getPath(), true);
			}
		});
		click(dialog("Path none"), "Cancel");
		assertNull(result(cancel).getFilename());

		FutureTask<PathWindow> closed = start(new Callable<PathWindow>() {
			public PathWindow call() {
				// "src" is relative, so ".." resolves to the absolute working directory, which is
				// the value of new File("").getAbsolutePath().
				return new PathWindow(frame, "Path closed", "src", true);
			}
		});
		final PathWindow p = (PathWindow) dialog("Path closed");
		edt(new Runnable() { public void run() {
			p.options.setSelectedIndex(0);
			p.options.doEditAction(0);          // ".." from a relative folder
		} });
		assertEquals(new File("").getAbsolutePath(), p.getNameTextField().getText());
		// Closing with the close box gives a null filename, just as Cancel does.
		close(p);
		assertNull(result(closed).getFilename());
	}
}

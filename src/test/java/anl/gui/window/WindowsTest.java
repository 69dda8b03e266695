/*
 * Exercises the windows in this package against an owner frame titled "App". Modal windows are
 * built on a worker thread through DialogDriver, found by title and clicked, and their results are
 * read from the finished task. The menu-bar, status-log, external-log and undo-log tests drive
 * their windows directly. The status and undo windows keep their open instance in a static field,
 * and closing the window clears it. The external-log test sets SQLClass's static connection by
 * reflection and restores it in a finally block.
 */
package anl.gui.window;

import static anl.gui.window.dialog.DialogDriver.*;
import static org.junit.Assert.*;

import anl.data.changeLog.ChangeLog;
import anl.data.changeLog.EditableObjectAdapter;
import anl.data.database.SQLClass;

import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The owner's title appears in the titles of the status and undo windows, for example "Status
	 * Log: App".
	 */
	JFrame frame = new JFrame("App");

	@After
	public void tearDown() {
		frame.dispose();
	}

	@Test
	public void selectObjectWindowNeedsAChoice() throws Exception {
		// The constructor does not return until the dialog closes, so it runs on its own thread
		// while the test clicks.
		FutureTask<SelectObjectWindow> task = start(new Callable<SelectObjectWindow>() {
			public SelectObjectWindow call() {
				return new SelectObjectWindow(frame, "Fruit", new Vector<String>(Arrays.asList("apple", "pear")));
			}
		});
		Dialog d = dialog("Select Object");
		// Pressing OK with nothing chosen leaves the dialog open.
		click(d, "OK");
		assertTrue(d.isShowing());
		click(d, "pear");
		click(d, "OK");
		// choice holds the list index, so "pear" gives 1.
		assertEquals(1, result(task).choice);
	}

	@Test
	public void directoryWindowAcceptsOnlyDirectories() throws Exception {
		final File dir = tmp.newFolder("dir");
		FutureTask<DirectoryWindow> task = start(new Callable<DirectoryWindow>() {
			public DirectoryWindow call() {
				return new DirectoryWindow(frame, "Directory", tmp.getRoot().getPath(), true);
			}
		});
		final DirectoryWindow w = (DirectoryWindow) dialog("Directory");
		// The typed path has "x" appended, so it names no existing directory and OK is refused.
		edt(new Runnable() { public void run() { w.getNameTextField().setText(dir.getPath() + "x"); } });
		click(w, "OK");
		assertTrue(w.isShowing());
		// A pick from the list after the refusal is still under the listed directory.
		edt(new Runnable() { public void run() { all(w, JList.class).get(0).setSelectedValue("dir", false); } });
		// Picking "dir" from the list fills the text field with the full path under the listed
		// directory.
		assertEquals(dir.getPath(), w.getNameTextField().getText());
		click(w, "OK");
		assertEquals(dir.getPath(), result(task).getDirectory());
	}

	@Test
	public void menuBarIndexesFollowTheLabelRows() throws Exception {
		MenuBarWindow w = new MenuBarWindow("model", "Menus");
		// Each row gives one menu, with its title first and its items after it. The menus take
		// indexes 0, 1 and 2 in row order, so File is 0, Help is 1 and View is 2. Items marked
		// with "@" become radio items.
		w.addMenuBar(new String[][] {
			{"File", "", "Open", "", "-", "", "!Autosave"},
			{"Help", "", "About"},
			{"View", "", "@Small", "", "@Large"}});
		JMenuBar bar = w.getJMenuBar();
		// Index 2 is View, so View ends up with three radio items; index 1 disables the Help menu.
		w.addMenuItemsAt(2, new String[] {"@Huge"});
		w.setEnabled(1, false);
		JMenu view = null, help = null;
		// The bar can hold components that are not menus, so these are skipped and the menus are
		// found by their text.
		for (int i = 0; i < bar.getComponentCount(); i++) {
			if (!(bar.getComponent(i) instanceof JMenu)) continue;
			JMenu m = (JMenu) bar.getComponent(i);
			if (m.getText().equals("View")) view = m;
			if (m.getText().equals("Help")) help = m;
		}
		assertEquals(3, view.getItemCount());
		assertFalse(help.isEnabled());
		JRadioButtonMenuItem small = (JRadioButtonMenuItem) view.getItem(0);
		JRadioButtonMenuItem huge = (JRadioButtonMenuItem) view.getItem(2);
		small.doClick();
		huge.doClick();
		// Huge joins the same group as Small and Large, so clicking it clears Small.
		assertFalse(small.isSelected());
		w.removeMenuItemsAt(0);
		// Removing at index 0 empties File, the menu in the bar's first place.
		assertEquals(0, bar.getMenu(0).getItemCount());
		w.dispose();
	}

	@Test
	public void statusWindowShowsTheListUnderItsTitle() throws Exception {
		ArrayList<String> lines = new ArrayList<String>(Arrays.asList("first"));
		// showWindow keeps the open window in the static StatusWindow.window field.
		StatusWindow.showWindow(frame, lines);
		StatusWindow w = StatusWindow.window;
		assertEquals("Status Log: App", w.getTitle());
		lines.add("second");
		StatusWindow.updateWindow(lines);
		// The lines are joined by newlines, and the update shows the whole list again.
		assertEquals("first\nsecond", w.textArea.getText());
		click(w, "OK");
		assertNull(StatusWindow.window);
	}

	@Test
	public void externalLogShowsFilesAndNoSummaryWhenCommandsFail() throws Exception {
		File a = write("a.log", "alpha");
		File b = write("b.log", "beta");
		// dbConnection is a private static field; it is read first so the finally block can put it
		// back for later tests.
		Field conn = SQLClass.class.getDeclaredField("dbConnection");
		conn.setAccessible(true);
		Object old = conn.get(null);
		conn.set(null, "WEB"); // no system calls are made: every command fails
		try {
			ExternalLogWindow w = new ExternalLogWindow(frame, "Logs", false,
				new ArrayList<String>(Arrays.asList(a.getPath(), b.getPath())),
				new ArrayList<String>(Arrays.asList("A", "B")));
			// There is one text area for each file, in list order, holding that file's text.
			List<JTextArea> areas = all(w.getPanel(), JTextArea.class);
			assertEquals(2, areas.size());
			assertEquals("alpha", areas.get(0).getText());
			assertEquals("beta", areas.get(1).getText());
			w.dispose();
		} finally {
			conn.set(null, old);
		}
	}

	/**
	 * Writes text to a new file in the temporary folder, which is removed after each test.
	 */
	File write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void undoLogUndoesUpToTheSelectedChange() throws Exception {
		final List<Object> items = new ArrayList<Object>();
		ChangeLog log = new ChangeLog();
		// Each recorded addition can be undone through removeFromList, which takes its name out of
		// items.
		for (final String name : new String[] {"a", "b", "c"}) {
			items.add(name);
			log.recordAddition(new EditableObjectAdapter(name) {
				public boolean removeFromList() { return items.remove(name); }
				public String toString() { return name; }
			});
		}
		UndoLogWindow.showWindow(frame, log);
		final UndoLogWindow w = UndoLogWindow.window;
		assertEquals("Change Log: App", w.getTitle());
		// The list shows the newest change first, so "Add: c" is at index 0.
		assertEquals("Add: c", w.changeList.listModel.getElementAt(0).toString());
		// Selecting index 1 ("Add: b") makes Undo reverse both c and b, which leaves only "a" in
		// items and one entry in the log and the list.
		edt(new Runnable() { public void run() { w.changeList.setSelectedIndex(1); } });
		click(w, "Undo");
		assertEquals(Arrays.asList("a"), items);
		assertEquals(1, log.size());
		assertEquals(1, w.changeList.listModel.getSize());
		click(w, "Done");
		assertNull(UndoLogWindow.window);
	}
}

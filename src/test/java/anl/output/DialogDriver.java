package anl.output;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a job opens, in order: each step acts on the next dialog that shows.
 */
class DialogDriver {

	private static final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());

	/** Runs the steps on the dialogs that show next, one step per dialog, from a daemon thread. */
	@SafeVarargs
	static Thread answer(Step... steps) {
		Thread t = new Thread(() -> {
			for (Step step : steps) {
				Dialog d = next(step);
				if (d == null)
					return;
				try {
					SwingUtilities.invokeAndWait(() -> step.act.accept(d));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** What to do on a dialog, and the component that tells it is the one meant. */
	static class Step {
		final Class<? extends Component> type;
		final String text;
		final Consumer<Dialog> act;

		Step(Class<? extends Component> type, String text, Consumer<Dialog> act) {
			this.type = type;
			this.text = text;
			this.act = act;
		}
	}

	private static Dialog next(Step step) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if ((w instanceof Dialog) && w.isShowing() && !handled.contains(w)
						&& (find((Dialog) w, step.type, step.text) != null)) {
					handled.add(w);
					return (Dialog) w;
				}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && ((text == null)
					|| ((child instanceof AbstractButton) && text.equals(((AbstractButton) child).getText().trim()))))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Presses the button with this text. */
	static Step click(String text) {
		return new Step(AbstractButton.class, text, d -> find(d, AbstractButton.class, text).doClick());
	}

	/** Selects the radio button with this text, then presses OK. */
	static Step choose(String text) {
		return new Step(AbstractButton.class, text, d -> {
			find(d, AbstractButton.class, text).setSelected(true);
			find(d, AbstractButton.class, "OK").doClick();
		});
	}

	/** Picks the file in a file chooser and approves it. */
	static Step file(File f, Consumer<JFileChooser> check) {
		return new Step(JFileChooser.class, null, d -> {
			JFileChooser chooser = find(d, JFileChooser.class, null);
			check.accept(chooser);
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}
}

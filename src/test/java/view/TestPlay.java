package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.Play;
import theater.Actor;

/**
 * Starts the program on a copy of the example play and drives its main window as a person does.
 */
public class TestPlay {

	/**
	 * Copies the example play, with another Program.txt unless program is null, and starts the
	 * program on it.
	 */
	public static File start(String program) throws Exception {
		Path dir = Files.createTempDirectory("play");
		// Each start works on a new temporary copy, so tests never change the example files.
		Files.copy(Paths.get("example", "MyStage.java"), dir.resolve("MyStage.java"));
		Files.copy(Paths.get("example", "Program.txt"), dir.resolve("Program.txt"));
		if (program != null) {
			Files.writeString(dir.resolve("Program.txt"), program);
		}
		PlayFrame.main(new String[] { dir.toString() });
		return dir.toFile();
	}

	public static void onEdt(Runnable r) throws Exception {
		// Waiting makes the change visible to the test thread before its next check.
		SwingUtilities.invokeAndWait(r);
	}

	/** The control of the main window, a button or a menu item, with this text. */
	public static AbstractButton control(String text) {
		AbstractButton b = find(Play.getPlay().getPlayFrame().getContentPane(), text);
		if (b == null) {
			b = find(Play.getPlay().getPlayFrame().getJMenuBar(), text);
		}
		if (b == null) {
			fail("no control " + text);
		}
		return b;
	}

	/** The button in this container, or in its menus, with this text. */
	public static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				// A menu's items are held in its popup menu, not among its children, so the search
				// goes there.
				AbstractButton b = find(child instanceof JMenu ? ((JMenu) child).getPopupMenu()
						: (Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	public static void click(String text) throws Exception {
		onEdt(() -> control(text).doClick());
	}

	/** Clicks without waiting, for a control that shows a modal dialog. */
	public static void clickLater(String text) {
		SwingUtilities.invokeLater(() -> control(text).doClick());
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 200 polls 50 ms apart give about 10 seconds before failing.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	public static String message() {
		return ((JLabel) Play.getPlay().getPlayFrame().getMessagePanel().getComponent(0)).getText();
	}

	public static void waitForMessage(String text) throws Exception {
		waitFor(() -> message().equals(text));
	}

	/** Waits, then checks that the solist stays in this column. */
	public static void assertHeldAt(int column) throws Exception {
		// 800 ms gives a program that is not held time to move the solist.
		Thread.sleep(800);
		assertEquals(column, solist().getColumn());
	}

	public static Actor solist() {
		return Play.getPlay().getActiveStage().getSolist();
	}

	/** Waits for a modal dialog, closes it, lets its caller finish and returns its message. */
	public static String closeDialog() throws Exception {
		JDialog[] dialog = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// If several dialogs are showing, the last one found is used.
				if (w instanceof JDialog && w.isShowing()) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		});
		// The message is read before disposing, from the JOptionPane that is the dialog's first
		// component.
		String text = ((JOptionPane) dialog[0].getContentPane().getComponent(0)).getMessage().toString();
		onEdt(() -> dialog[0].dispose());
		// An empty task after dispose lets the code that showed the dialog finish on the EDT.
		onEdt(() -> { });
		return text;
	}
}

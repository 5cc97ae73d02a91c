/*
 * Drives the Scratch panel, which a system property set before the play starts turns on. The
 * one-time setup builds a program by double-clicking the first command, forward, four times, then
 * double-clicks the fourth program entry, leaving three entries. Start therefore moves the solist
 * three columns. Each test resets first, then checks that Start runs to the end, that Step runs
 * one command per click and Stop holds the solist, and that Reset during a run ends it with the
 * reset message and the start cell.
 */
package scratch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import model.Play;
import view.TestPlay;

class ScratchTest {

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("scratch", "true");
		TestPlay.start(null);
		JList<?> commands = list(0);
		assertEquals("forward", commands.getModel().getElementAt(0));
		for (int i = 0; i < 4; i++) {
			doubleClick(commands, 0);
		}
		doubleClick(list(1), 3);
		assertEquals(3, list(1).getModel().getSize());
	}

	/** The command list (0) or the program list (1) of the Scratch panel. */
	static JList<?> list(int i) {
		// The list sits two levels down, as the first child of the first child of that half of the
		// panel.
		Container pane = (Container) Play.getPlay().getPlayFrame().getScratchPanel().getComponent(i);
		return (JList<?>) ((Container) pane.getComponent(0)).getComponent(0);
	}

	static void doubleClick(JList<?> list, int index) throws Exception {
		TestPlay.onEdt(() -> {
			list.setSelectedIndex(index);
			// A click count of 2 makes this a double click; the selected index decides which entry
			// it acts on.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
	}

	@BeforeEach
	void reset() throws Exception {
		TestPlay.click("Reset");
	}

	@Test
	void startRunsTheScratchProgramToItsEnd() throws Exception {
		TestPlay.click("Start");
		TestPlay.waitForMessage("Simulation ended.");
		assertEquals(3, TestPlay.solist().getColumn());
		TestPlay.click("Reset");
		assertEquals(0, TestPlay.solist().getColumn());
	}

	@Test
	void stepRunsOneCommandAtATimeAndStopEndsIt() throws Exception {
		TestPlay.click("Step");
		TestPlay.waitFor(() -> TestPlay.solist().getColumn() == 1);
		TestPlay.assertHeldAt(1);
		TestPlay.click("Step");
		TestPlay.waitFor(() -> TestPlay.solist().getColumn() == 2);
		TestPlay.assertHeldAt(2);
		TestPlay.click("Stop");
		TestPlay.waitForMessage("Simulation stopped.");
		TestPlay.assertHeldAt(2);
	}

	@Test
	void resetEndsARunningProgramAsReset() throws Exception {
		TestPlay.click("Start");
		TestPlay.waitFor(() -> TestPlay.solist().getColumn() == 1);
		TestPlay.click("Reset");
		// Waits so that any late move by the ended program would show before the message and cell
		// are checked.
		Thread.sleep(800);
		assertEquals("Simulation reset.", TestPlay.message());
		assertEquals(0, TestPlay.solist().getColumn());
	}
}

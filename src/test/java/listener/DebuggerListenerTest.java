/*
 * Checks the debug trace of the default solist program. With Debug on, each run lists its four
 * setLocation commands in the debugger's list model, and a second run shows the same four entries
 * rather than eight. With Debug off, a run leaves the list empty. A single step from a stopped
 * program switches tracing on by itself.
 */
package listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import debugger.SolistDebugger;
import model.Play;
import view.TestPlay;

class DebuggerListenerTest {

	@BeforeAll
	static void start() throws Exception {
		TestPlay.start(null);
	}

	static List<String> trace() throws Exception {
		// An empty task on the event thread waits until queued trace entries have reached the
		// model.
		TestPlay.onEdt(() -> { });
		return Collections.list(((DefaultListModel<String>) SolistDebugger.getSolistDebugger().getModel()).elements());
	}

	static void run() throws Exception {
		TestPlay.click("Reset");
		TestPlay.click("Start");
		TestPlay.waitForMessage("Simulation ended.");
	}

	@Test
	void debugTracesEachCommandOfARunOnly() throws Exception {
		TestPlay.click("Debug");
		// Debug also appears as a checkbox item in the second menu, which must show the same
		// selected state.
		assertTrue(Play.getPlay().getPlayFrame().getJMenuBar().getMenu(1).getItem(6).isSelected());
		List<String> commands = List.of("setLocation(1, 2)", "setLocation(2, 2)", "setLocation(3, 2)", "setLocation(4, 2)");
		run();
		assertEquals(commands, trace());
		run();
		assertEquals(commands, trace());
		TestPlay.click("Debug");
		run();
		assertEquals(List.of(), trace());
	}

	@Test
	void stepFromAStoppedProgramSwitchesTracingOn() throws Exception {
		TestPlay.click("Reset");
		TestPlay.click("Step");
		TestPlay.waitForMessage("Simulation paused.");
		assertTrue(TestPlay.control("Debug").isSelected());
		assertEquals(List.of("setLocation(1, 2)"), trace());
		TestPlay.click("Stop");
		TestPlay.waitForMessage("Simulation stopped.");
		// Turns Debug off again, undoing the switch-on that the step caused.
		TestPlay.click("Debug");
	}
}

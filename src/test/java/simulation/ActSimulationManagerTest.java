/*
 * Runs, through the simulation controls, a solist program that steps right until it reaches column
 * 7. The controls tested are Start, Pause and Resume, Step, Stop, Back and Reset. The program
 * itself stops the performance at column 2 in row 0 and throws at column 2 in row 4, so those
 * start rows test a run ended from inside the program. Other tests check that queued events run
 * once and in order, and that the instruction window's forward button moves the solist. Each test
 * resets first and waits until Start is enabled.
 */
package simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import simulation.listener.EventObject;
import view.InstructionFrame;
import view.TestPlay;

class ActSimulationManagerTest {

	/**
	 * From the default start row, row 2, neither condition holds, so the loop moves the solist
	 * from column 0 to 7 and then ends.
	 */
	static final String PROGRAM = "void forward() {\n\tsetLocation(getColumn() + 1, getRow());\n}\n"
			+ "void main() {\n\twhile (getColumn() < 7) {\n"
			+ "\t\tif (getColumn() == 2 && getRow() == 0) theater.Performance.getPerformance().stop();\n"
			+ "\t\tif (getColumn() == 2 && getRow() == 4) throw new IllegalStateException(\"row 4\");\n"
			+ "\t\tforward();\n\t}\n}\n";

	@BeforeAll
	static void start() throws Exception {
		TestPlay.start(PROGRAM);
	}

	@BeforeEach
	void reset() throws Exception {
		TestPlay.click("Reset");
		// Waits until Start is enabled again, so each test begins from an idle simulation.
		TestPlay.waitFor(() -> TestPlay.control("Start").isEnabled());
	}

	static void waitForColumn(int column) throws Exception {
		// Uses >= because a running program may already be past the column when it is checked.
		TestPlay.waitFor(() -> TestPlay.solist().getColumn() >= column);
	}

	@Test
	void startRunsTheProgramToItsEnd() throws Exception {
		TestPlay.click("Start");
		TestPlay.waitForMessage("Simulation ended.");
		assertEquals(7, TestPlay.solist().getColumn());
		assertEquals(2, TestPlay.solist().getRow());
		assertTrue(TestPlay.control("Back").isEnabled());
	}

	@Test
	void pauseHoldsTheProgramAndResumeGoesOn() throws Exception {
		TestPlay.click("Start");
		waitForColumn(2);
		TestPlay.click("Pause");
		TestPlay.waitForMessage("Simulation paused.");
		int column = TestPlay.solist().getColumn();
		// The column after the pause is whatever was reached; seeing it stay the same shows the
		// program is held.
		TestPlay.assertHeldAt(column);
		TestPlay.click("Resume");
		TestPlay.waitForMessage("Simulation ended.");
		assertEquals(7, TestPlay.solist().getColumn());
		assertNotNull(TestPlay.control("Start"));
	}

	@Test
	void stepRunsOneCommandAtATimeAndStopEndsTheProgram() throws Exception {
		TestPlay.click("Step");
		waitForColumn(1);
		TestPlay.assertHeldAt(1);
		TestPlay.click("Step");
		waitForColumn(2);
		TestPlay.assertHeldAt(2);
		TestPlay.click("Stop");
		TestPlay.waitForMessage("Simulation stopped.");
		TestPlay.assertHeldAt(2);
		assertTrue(TestPlay.control("Start").isEnabled());
	}

	@Test
	void stopEndsARunningProgram() throws Exception {
		TestPlay.click("Start");
		waitForColumn(2);
		TestPlay.click("Stop");
		TestPlay.waitForMessage("Simulation stopped.");
		int column = TestPlay.solist().getColumn();
		assertTrue(column < 7);
		TestPlay.assertHeldAt(column);
	}

	@Test
	void backRestoresTheStageOfTheStartAndResetTheStartCell() throws Exception {
		// Back returns to the cell at Start, column 3, while Reset goes back to the class's start
		// cell, column 0.
		TestPlay.solist().setLocation(3, 2);
		TestPlay.click("Start");
		TestPlay.waitForMessage("Simulation ended.");
		TestPlay.click("Back");
		assertEquals(3, TestPlay.solist().getColumn());
		TestPlay.click("Reset");
		assertEquals(0, TestPlay.solist().getColumn());
	}

	@Test
	void theProgramsOwnStopAndExceptionEndIt() throws Exception {
		// In row 0 the loop calls stop at column 2 before forward, so the solist stays in that
		// column.
		TestPlay.solist().setLocation(0, 0);
		TestPlay.click("Start");
		TestPlay.waitForMessage("Simulation stopped.");
		TestPlay.assertHeldAt(2);

		TestPlay.click("Reset");
		// In row 4 the exception is raised at column 2, its text becomes the message, and Start is
		// enabled afterwards.
		TestPlay.solist().setLocation(0, 4);
		TestPlay.click("Start");
		TestPlay.waitForMessage("java.lang.IllegalStateException: row 4");
		assertEquals(2, TestPlay.solist().getColumn());
		assertTrue(TestPlay.control("Start").isEnabled());
	}

	@Test
	void theEventQueueRunsItsEventsInOrderOnce() throws Exception {
		List<String> calls = new ArrayList<String>();
		SimulationManager manager = SimulationManager.getSimulationManager();
		// Steps once and waits for the move, so the events are queued while the program is held.
		TestPlay.click("Step");
		waitForColumn(1);
		for (String name : new String[] { "a", "b" }) {
			manager.insertEventObject(new EventObject() {
				public void call() {
					calls.add(name);
				}
			});
		}
		manager.executeEventQueue();
		// The second call finds the queue empty, so each event runs exactly once.
		manager.executeEventQueue();
		assertEquals(List.of("a", "b"), calls);
		TestPlay.click("Stop");
		TestPlay.waitForMessage("Simulation stopped.");
	}

	@Test
	void theInstructionFramesButtonRunsItsCommandOnTheSolist() throws Exception {
		TestPlay.click("Instructions");
		InstructionFrame frame = InstructionFrame.getInstructionFrame();
		assertTrue(frame.isVisible());
		AbstractButton forward = TestPlay.find(frame.getContentPane(), "forward");
		TestPlay.onEdt(() -> {
			// Clicking disables the button at once on the event thread; it is enabled again after
			// forward has moved the solist from column 0 to 1.
			forward.doClick();
			assertFalse(forward.isEnabled());
		});
		TestPlay.waitFor(() -> forward.isEnabled());
		assertEquals(1, TestPlay.solist().getColumn());
		assertEquals(2, TestPlay.solist().getRow());
	}
}

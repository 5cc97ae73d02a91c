/*
 * Starts the program on the example play and checks that compiling at start makes MyStage the
 * active stage. It should be 8 columns wide, with the solist in column 0, row 2, and Start
 * enabled.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import model.Play;
import theater.Stage;

class PlayFrameTest {

	@Test
	void startCompilesThePlayAndMakesItsStageActive() throws Exception {
		TestPlay.start(null);
		Stage stage = Play.getPlay().getActiveStage();
		assertEquals("MyStage", stage.getClass().getName());
		assertEquals(8, stage.getColumns());
		assertEquals(2, stage.getSolist().getRow());
		assertEquals(0, stage.getSolist().getColumn());
		assertEquals(true, TestPlay.control("Start").isEnabled());
	}
}

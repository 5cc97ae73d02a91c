/*
 * Runs the compile flow with the simulator property set to false before the play starts. It
 * changes the stage class source on disk and expects compilation to fail, with that class's editor
 * opened on the error. It then restores the text, saves and compiles again, and checks that a
 * fresh stage is built with the solist back in its start cell rather than the moved one.
 */
package compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import editor.Editor;
import model.ClassManager;
import model.Play;
import theater.Stage;
import view.TestPlay;

class CompileWithoutSimulatorTest {

	static File dir;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("simulator", "false");
		dir = TestPlay.start(null);
	}

	@Test
	void compileOpensTheEditorOfAClassWithErrorsAndAfterTheFixMakesANewStage() throws Exception {
		Path source = new File(dir, "MyStage.java").toPath();
		String text = Files.readString(source);
		// Renaming the call to setSolist2 makes the fifth line of MyStage fail to compile.
		Files.writeString(source, text.replace("setSolist(", "setSolist2("));
		TestPlay.solist().setLocation(5, 1);
		Stage before = Play.getPlay().getActiveStage();

		assertTrue(CompileManagerTest.compile().contains("MyStage.java"));
		TestPlay.waitForMessage("The compilation failed.");
		Editor editor = ClassManager.getClassManager().getClass("MyStage").getEditor();
		assertTrue(editor.isOpen());
		assertTrue(editor.getErrorPanel().getText().startsWith("line 5: "));
		assertFalse(TestPlay.control("Start").isEnabled());

		TestPlay.onEdt(() -> editor.getEditorPanel().setText(text));
		// Saving writes the restored text back to disk before the second compile.
		editor.save();
		assertEquals("The compilation was successful.", CompileManagerTest.compile());
		TestPlay.waitForMessage("Compiled.");
		assertNotSame(before, Play.getPlay().getActiveStage());
		// Column 0, row 2 is the start cell given by the class, not the 5, 1 set earlier, because
		// outside simulator mode the stage is rebuilt.
		assertEquals(0, TestPlay.solist().getColumn());
		assertEquals(2, TestPlay.solist().getRow());
		assertTrue(TestPlay.control("Start").isEnabled());
	}
}

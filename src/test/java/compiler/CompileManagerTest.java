/*
 * Exercises compilation from the running main window of a copied example play. It checks the
 * success and failure dialogs, the status message, the solist editor's error panel and whether
 * Start is enabled. It also checks that compiling in simulator mode builds a new stage but keeps
 * the solist's cell, that the class manager finds the stage class by name or by source path, and
 * where the import handler puts a prefix. All tests share one started play, so a test that leaves
 * broken source compiles working source again before it ends.
 */
package compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import editor.SolistEditor;
import model.ClassManager;
import model.Play;
import theater.Stage;
import view.TestPlay;

class CompileManagerTest {

	static File dir;

	@BeforeAll
	static void start() throws Exception {
		dir = TestPlay.start(null);
	}

	/**
	 * Compile shows a modal dialog, so the click is queued rather than awaited; closeDialog then
	 * waits for the dialog, closes it and returns its message. The test without the simulator
	 * reuses this helper.
	 */
	static String compile() throws Exception {
		TestPlay.clickLater("Compile");
		return TestPlay.closeDialog();
	}

	@Test
	void compileShowsSuccessOrTheErrorLines() throws Exception {
		assertEquals("The compilation was successful.", compile());
		TestPlay.waitForMessage("Compiled; the stage is kept.");
		assertTrue(TestPlay.control("Start").isEnabled());

		TestPlay.onEdt(() -> SolistEditor.getSolistEditor().getEditorPanel()
				.setText("void forward() {\n\tsetLocation(getColumn() + 1, getRow());\n\tjump();\n}\nvoid main() {\n}\n"));
		assertTrue(compile().contains("Program.java"));
		TestPlay.waitForMessage("The compilation failed.");
		assertTrue(SolistEditor.getSolistEditor().getErrorPanel().getText().startsWith("line 3: "));
		assertFalse(TestPlay.control("Start").isEnabled());
		assertTrue(new File(dir, "Program.txt").length() > 0);

		// Puts back a valid program so that later tests start from a compiled state with Start
		// enabled.
		TestPlay.onEdt(() -> SolistEditor.getSolistEditor().getEditorPanel()
				.setText("void main() {\n}\n"));
		compile();
		assertEquals("", SolistEditor.getSolistEditor().getErrorPanel().getText());
		assertTrue(TestPlay.control("Start").isEnabled());
	}

	@Test
	void compileKeepsTheStageInSimulatorMode() throws Exception {
		TestPlay.solist().setLocation(5, 1);
		Stage before = Play.getPlay().getActiveStage();
		compile();
		// A new stage object replaces the old one, yet the cell set before compiling, column 5 and
		// row 1, carries over.
		assertNotSame(before, Play.getPlay().getActiveStage());
		assertEquals(5, TestPlay.solist().getColumn());
		assertEquals(1, TestPlay.solist().getRow());
	}

	@Test
	void classManagerFindsAClassByNameOrSourcePath() {
		assertEquals("MyStage", ClassManager.getClassManager().getClass(new File(dir, "MyStage").getPath()).getName());
		assertEquals("MyStage", ClassManager.getClassManager().getClass("MyStage").getName());
		// The solist program's path does not resolve to a class, so this lookup gives null.
		assertNull(ClassManager.getClassManager().getClass(new File(dir, "Program").getPath()));
		assertNull(ClassManager.getClassManager().getClass("Unknown"));
	}

	@Test
	void importHandlerPutsThePrefixAfterTheImports() throws Exception {
		JavaImportHandler h = new JavaImportHandler();
		// With no imports, the prefix goes at the very start and the suffix at the very end.
		assertEquals("P void main() {}S", h.handleImport("P ", "void main() {}", "S"));
		assertEquals("import a.B;\nimport static c.D.*;\nP void main() {}S",
				h.handleImport("P ", "import a.B;\nimport static c.D.*;\nvoid main() {}", "S"));
		// An import inside a line comment is skipped, while the real import after the block
		// comment counts, so the prefix lands after its semicolon and the following space.
		assertEquals("// import x;\n/* c */ import a.B; Pvoid f() {}S",
				h.handleImport("P", "// import x;\n/* c */ import a.B; void f() {}", "S"));
		assertEquals("import a.B;PS", h.handleImport("P", "import a.B;", "S"));
		// The word import inside a string literal is not treated as an import statement.
		assertEquals("P\"import\";S", h.handleImport("P", "\"import\";", "S"));
	}
}

/*
 * Tests the source editor of the MyStage class. It covers the title star and save button that
 * track unsaved changes, writing the file, and the effect of saving on Start. It also covers the
 * undo and redo controls, reopening the error panel, brace-based formatting and automatic
 * indentation on Enter. Before each test the editor is marked unchanged and reopened on the event
 * thread, which reloads the text and clears the undo history, so tests do not see each other's
 * edits.
 */
package editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import compiler.CompileManager;
import model.ClassManager;
import view.TestPlay;

class EditorTest {

	static File dir;
	Editor editor;

	@BeforeAll
	static void start() throws Exception {
		dir = TestPlay.start(null);
	}

	@BeforeEach
	void open() throws Exception {
		editor = ClassManager.getClassManager().getClass("MyStage").getEditor();
		TestPlay.onEdt(() -> {
			editor.setChanged(false);
			editor.open();
		});
	}

	/**
	 * Inserts text at an offset through the caret, as typing does, so the change counts as an edit
	 * that can be undone.
	 */
	void type(int offset, String text) throws Exception {
		TestPlay.onEdt(() -> {
			editor.getEditorPanel().setCaretPosition(offset);
			editor.getEditorPanel().replaceSelection(text);
		});
	}

	@Test
	void editAndSaveWritesTheFile() throws Exception {
		String title = editor.getTitle();
		type(0, "// note\n");
		// An unsaved change adds " *" to the title.
		assertEquals(title + " *", editor.getTitle());
		assertTrue(editor.saveButton.isEnabled());
		TestPlay.onEdt(() -> editor.saveButton.doClick());
		assertEquals(title, editor.getTitle());
		assertFalse(editor.saveButton.isEnabled());
		assertTrue(Files.readString(new File(dir, "MyStage.java").toPath()).startsWith("// note\npublic class MyStage"));
		// A saved change marks compilation as required, which disables Start until the next
		// compile.
		assertTrue(CompileManager.getCompileManager().isCompilationRequired());
		assertFalse(TestPlay.control("Start").isEnabled());
	}

	@Test
	void loadMarksNothingAndUndoRedoFollowTheEdits() throws Exception {
		assertFalse(editor.hasChanged());
		assertFalse(editor.undoButton.isEnabled());
		String text = editor.getEditorPanel().getText();
		type(0, "x");
		assertTrue(editor.undoButton.isEnabled());
		assertFalse(editor.redoMenuItem.isEnabled());
		TestPlay.onEdt(() -> editor.undoButton.doClick());
		assertEquals(text, editor.getEditorPanel().getText());
		assertFalse(editor.undoMenuItem.isEnabled());
		assertTrue(editor.redoButton.isEnabled());
		TestPlay.onEdt(() -> editor.redoMenuItem.doClick());
		assertEquals("x" + text, editor.getEditorPanel().getText());
		assertTrue(editor.undoMenuItem.isEnabled());
		assertFalse(editor.redoButton.isEnabled());
		// Reopening throws away the unsaved "x" and the undo history.
		TestPlay.onEdt(() -> editor.open());
		assertFalse(editor.undoButton.isEnabled());
		assertEquals(text, editor.getEditorPanel().getText());
	}

	@Test
	void theErrorPanelOpensAgainInAShownEditor() throws Exception {
		TestPlay.onEdt(() -> editor.addErrorPanelAgain());
		// A divider below its maximum means the error panel takes up visible space again.
		assertTrue(editor.splitPane.getDividerLocation() < editor.splitPane.getMaximumDividerLocation());
	}

	@Test
	void formatIndentsByBracesOutsideStringsAndComments() throws Exception {
		TestPlay.onEdt(() -> {
			// Braces inside the string, the line comment and the block comment do not change the
			// depth, so f(); stays at two tabs. Existing leading spaces are replaced, and the
			// empty line stays empty.
			editor.getEditorPanel().setText("class A {\n  void f() {\nString s = \"{\"; // {\n/* } */ f();\n     }\n\n}");
			editor.formatMenuItem.doClick();
		});
		assertEquals("class A {\n\tvoid f() {\n\t\tString s = \"{\"; // {\n\t\t/* } */ f();\n\t}\n\n}",
				editor.getEditorPanel().getText());
	}

	@Test
	void enterKeepsTheIndentationOnlyWhileIndentIsOn() throws Exception {
		TestPlay.onEdt(() -> {
			EditorPanel panel = editor.getEditorPanel();
			panel.setText("\t\tfoo");
			panel.setCaretPosition(panel.getDocument().getLength());
			// The first break copies the two leading tabs; the indent item then turns indenting
			// off, so the second break adds no indentation.
			panel.getActionMap().get(DefaultEditorKit.insertBreakAction)
					.actionPerformed(new ActionEvent(panel, 0, ""));
			editor.indentMenuItem.doClick();
			panel.getActionMap().get(DefaultEditorKit.insertBreakAction)
					.actionPerformed(new ActionEvent(panel, 0, ""));
		});
		assertFalse(editor.isIndent());
		assertEquals("\t\tfoo\n\t\t\n", editor.getEditorPanel().getText());
	}
}

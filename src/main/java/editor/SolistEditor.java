package editor;

import compiler.CompileManager;
import compiler.CompilerErrorPanel;
import compiler.JavaImportHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import model.Play;

/**
 * Singleton of the editor of the solist's program Program.txt, shown in the main window. Saving
 * precompiles the program into the class Program.java.
 */
public class SolistEditor {

	/**
	 * Without a line break, so the compiler's error lines are the lines of Program.txt; the fixed
	 * serialVersionUID lets a stage saved before a compile load after it.
	 */
	private static final String PREFIX = "public class Program extends theater.Actor { private static final long serialVersionUID = 1L; ";

	private static SolistEditor solistEditor = null;

	private Editor editor;
	private boolean precompileOK = false;

	private SolistEditor() {
		editor = new Editor(getFileName("Program.txt"), Play.getPlay().getName(), true);
		// Changes and saves of the program reach the CompileManager.
		editor.addObserver(CompileManager.getCompileManager());
	}

	/**
	 * Returns the SolistEditor object.
	 * 
	 * @return the SolistEditor object
	 */
	public static SolistEditor getSolistEditor() {
		if (solistEditor == null) {
			solistEditor = new SolistEditor();
		}
		return solistEditor;
	}

	private static String getFileName(String name) {
		return Play.getPlay().getDirectory() + File.separatorChar + name;
	}

	public Editor getEditor() {
		return editor;
	}

	public EditorPanel getEditorPanel() {
		return editor.getEditorPanel();
	}

	public CompilerErrorPanel getErrorPanel() {
		return editor.getErrorPanel();
	}

	/**
	 * Saves Program.txt, then precompiles it into Program.java.
	 */
	public void save() throws IOException {
		// Program.txt is saved first. If that throws, Program.java stays as it was.
		editor.save();
		// Cleared before the precompile, so a failure below leaves it false.
		precompileOK = false;
		// The closing brace stands on a line of its own, so a line comment at the end of the text
		// does not swallow it.
		String code = new JavaImportHandler().handleImport(PREFIX, editor.getEditorPanel().getText(), "\n}");
		// Overwrites Program.java in the play's directory.
		FileWriter writer = new FileWriter(getFileName("Program.java"));
		try {
			writer.write(code);
		} finally {
			writer.close();
		}
		// Reached only if the write succeeded.
		precompileOK = true;
	}

	/**
	 * True, if the last precompile wrote Program.java.
	 * 
	 * @return True, if the last precompile wrote Program.java
	 */
	public boolean isPrecompileOK() {
		return precompileOK;
	}
}

package compiler;

import editor.Editor;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTextArea;

import util.ResourceManager;

/**
 * Shows the compiler errors of an editor's file, a line per error.
 */
public class CompilerErrorPanel extends JTextArea {
	private static final long serialVersionUID = 1L;

	/**
	 * @param editor	the editor whose file's errors are shown
	 */
	public CompilerErrorPanel(Editor editor) {
		// The panel only shows errors, in red; the user cannot edit them.
		setEditable(false);
		setForeground(Color.RED);
	}

	/**
	 * Removes all error messages.
	 */
	public void clear() {
		setText("");
	}

	/**
	 * Shows the errors as lines "line N: message".
	 * 
	 * @param errors	the errors of the editor's file
	 */
	public void setErrorMessages(ArrayList<ErrorMessage> errors) {
		// An empty list of errors leaves the panel empty.
		String text = "";
		for (ErrorMessage error : errors) {
			// The word for "line" comes from the resources. Each error ends in a line break, so
			// the last line of the text is empty.
			text += ResourceManager.getResourceManager().getValue("compiler.line") + " "
					+ error.getLine() + ": " + error.getMsg() + "\n";
		}
		setText(text);
	}
}

package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the editor's automatic indentation on or off.
 */
public class IndentListener implements ActionListener {

	private Editor editor;

	public IndentListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// Flips the editor's setting; Enter in the EditorPanel reads it through isIndent.
		editor.changeIndent();
	}
}

package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Redoes the last undone edit of the editor.
 */
public class RedoListener implements ActionListener {

	private Editor editor;

	public RedoListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// UndoManager.redo throws CannotRedoException when there is nothing to redo.
		editor.getUndoManager().redo();
		// also sets the undo and redo controls
		editor.setChanged(true);
	}
}

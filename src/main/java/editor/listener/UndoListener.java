package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes the last edit of the editor.
 */
public class UndoListener implements ActionListener {

	private Editor editor;

	public UndoListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// UndoManager.undo throws CannotUndoException when there is nothing to undo.
		editor.getUndoManager().undo();
		// also sets the undo and redo controls
		editor.setChanged(true);
	}
}

package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import util.ResourceManager;

/**
 * Closes an editor; with unsaved changes it asks whether to save them first.
 */
public class CloseEditorListener implements ActionListener {

	private Editor editor;

	public CloseEditorListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		closeEditor();
	}

	/**
	 * With unsaved changes: Yes saves them, No drops them, Cancel keeps the window open.
	 */
	public void closeEditor() {
		if (editor.hasChanged()) {
			int answer = JOptionPane.showConfirmDialog(editor,
					ResourceManager.getResourceManager().getValue("editor.close.question"),
					editor.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				new SaveFileListener(editor).actionPerformed(null);
				// A failed save leaves the changes in place, so the window stays open.
				if (editor.hasChanged()) {
					return;
				}
			} else if (answer == JOptionPane.NO_OPTION) {
				// Marks the changes as dropped before the editor closes.
				editor.setChanged(false);
			} else {
				// Cancel or closing the dialog keeps the window open.
				return;
			}
		}
		editor.close();
	}
}

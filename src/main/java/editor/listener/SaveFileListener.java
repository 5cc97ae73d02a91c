package editor.listener;

import editor.Editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Saves the editor's file; a failure is shown in a message dialog.
 */
public class SaveFileListener implements ActionListener {

	private Editor editor;

	public SaveFileListener(Editor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// After this, CloseEditorListener checks hasChanged to tell whether the save failed.
			editor.save();
		} catch (IOException exc) {
			// The message dialog shows the cause of the failure.
			JOptionPane.showMessageDialog(editor, exc.getMessage(), editor.getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
